package com.belretra.parkettstudio;

import com.belretra.generic_client.B3DClient;

public class ParkettstudioClient extends B3DClient {
    public ParkettstudioClient(String[] args) {
        super(args);
    }
}
