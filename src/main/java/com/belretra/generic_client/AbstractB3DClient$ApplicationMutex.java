package com.belretra.generic_client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.logging.Level;

/***
 * Manages multiple instances of the application
 */

public class AbstractB3DClient$ApplicationMutex implements Runnable {
    /**
     * The server writes this ID as its first line. A client sends its args only if that line
     * matches its own ID, so instances with different IDs ignore each other.
     */
    private String mutexId;
    private AbstractB3DClient$ApplicationMutexCallback callback;
    private ServerSocket serverSocket;
    private int port;

    public AbstractB3DClient$ApplicationMutex(String mutexId, 
        AbstractB3DClient$ApplicationMutexCallback callback) {
        this.mutexId = mutexId;
        this.callback = callback;
        // At most ten ports are tried, 7123 through 7132.
        this.port = 7123;	// start port
    }

    /*** 
     * Try to send args to the ports in the mutex port range.
     *
     * If no app is already running on that port range, startServer is called.
     *
     * Returns false if args have been sent to an app found running at one of
     * the ports, true otherwise.
     */
    public final boolean tryAcquire(String[] args) {
        // For example, -1 on 7123 and 0 on 7124 starts the server on 7124 and returns true. If all
        // ten ports give -1, no server starts and the call still returns true.
        int count = 1, status;
        do {
            AbstractB3DClient.log.info("trying port " + port);
            // a +ve result means the args were successfully sent to a running app.
            // a 0 indicates the mutex port range is free, so start the server
            // a -ve result indicates a problem sending - try another port.
            if ((status = sendArgsToPort(port, args)) < 0) {
                // port is left at the last port tried, which is where startServer binds.
                port++;
                count++;
            }
        } while ((status < 0) && (count < 11));
        if (status == 0) {
            AbstractB3DClient.log.info("starting server on port " + port);
            startServer();
        }
        return (status < 1);
    }

    private int sendArgsToPort(int port, String[] args) {
        int status = 0;
        Socket socket = null;
        try {
            InetAddress localhost = InetAddress.getByName("localhost");
            // Status 0 results only from ConnectException, meaning nothing listens. If the peer
            // closes without an ID line, readLine returns null, equals throws, and the result is
            // -1.
            socket = new Socket(localhost, port);
            socket.setSoTimeout(1000); //1sec
            BufferedReader is = new BufferedReader(
                new InputStreamReader(socket.getInputStream()));
            String instanceID = is.readLine();
            if (instanceID.equals(mutexId)) {
                PrintWriter os = new PrintWriter(
                    socket.getOutputStream(), true);
                // Each argument is sent as one line. An argument containing line breaks arrives
                // split into several.
                for (int i = 0; i < args.length; i++) {
                    os.println(args[i]);
                }
                status = 1;
            } else {
                status = -1;
            }
        } catch (ConnectException ce) {} // no app running on that port, leave status as 0
            catch (SocketTimeoutException e) { status = -1; } // another app must own that port
        catch (Exception e) {
            status = -1;
            AbstractB3DClient.log.log(Level.SEVERE, "", e);
        }
        finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    AbstractB3DClient.log.log(Level.SEVERE, "", e);
                }
            }
        }
        return status;
    }
    /*** 
     * Starts the server thread listening on the current port.
     * See {@link #run()}.
     */
    private boolean startServer() {
        try {
            InetAddress localhost = InetAddress.getByName("localhost");
            // Binds on localhost only, with a backlog of 50. If binding fails, serverSocket stays
            // null and no listener thread starts.
            this.serverSocket = new ServerSocket(port, 50, localhost);
            Thread t = new Thread(this, "ApplicationMutex");
            // A daemon thread, so the listener does not keep the JVM running.
            t.setDaemon(true);
            t.start();
        } catch (Exception e) {
            AbstractB3DClient.log.log(Level.SEVERE, "", e);
            this.serverSocket = null;
        }
        return (this.serverSocket != null);
    }

    /*** 
     * Runs in a background thread, listening for other instances on the 
     * port range
     */
    @Override
    public void run() {
        while (this.serverSocket != null) {
            Socket socket = null;	
            try {
                socket = this.serverSocket.accept();	
                PrintWriter os = new PrintWriter(
                    socket.getOutputStream(), true);
                BufferedReader is = new BufferedReader(
                    new InputStreamReader(socket.getInputStream()));
                // The ID is sent first. Args are then read until the sender closes its socket.
                // Connections are served one at a time, and the callback runs on this thread, not
                // the Swing event thread.
                os.println(this.mutexId);
                // now read the args line by line and remember them
                String line;
                ArrayList args = null;
                while ((line = is.readLine()) != null) {
                    if (args == null) {
                        args = new ArrayList();
                    }
                    args.add(line);
                }
                // A connection that sent no lines does not trigger the callback.
                if ((args != null) && (this.callback != null)) {
                    this.callback.onArgsReceived(args);
                }
            } catch (IOException ioe) {
                AbstractB3DClient.log.log(Level.SEVERE, "accept failed", ioe);
            }
            finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        AbstractB3DClient.log.log(Level.SEVERE, "", e);
                    }
                }
            }
        } // end while
    }
} // end class
