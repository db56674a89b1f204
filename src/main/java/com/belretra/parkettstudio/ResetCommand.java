package com.belretra.parkettstudio;

import com.belretra.eroom.command.Command;

/**
 * Command that stops itself and shows the parquet selector.
 *
 */
final class ResetCommand
    extends Command
{
    private ParkettstudioClient client;
     
    /**
     * Instantiates the command.
     * 
     * @param key unique command name.
     * @param category not passed on.
     * @param property not passed on.
     */
    ResetCommand( ParkettstudioClient client, String key, Class category, Class[] property )
    {
        // The category and property arguments are dropped; null is passed in their place.
        super(key,null,null);
        this.client = client;
    }
    
    /**
     * Stops the command and shows the parquet selector.
     */
    @Override
    public final void start()
    {
        // The command is stopped before the selector opens, so it does not stay active behind it.
        stop();
        client.showParquetSelector();
    }
}
