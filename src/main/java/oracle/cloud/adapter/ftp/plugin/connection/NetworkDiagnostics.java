/*
 * Runs a list of network probes one after another on its own thread, appending each probe's text
 * and a newline to a caller-supplied StringBuffer, then wakes any thread waiting on that buffer.
 * There are three probes: one runs an external command and captures its stdout and stderr, one
 * pings a host five times through a command probe, and one opens a TLS connection to a host and
 * port, tunnelling through an HTTP CONNECT proxy when proxy system properties are set. Each
 * probe's stop lets another thread end a running probe. run releases one permit of the static
 * semaphore in its finally block, whatever the outcome.
 */
package oracle.cloud.adapter.ftp.plugin.connection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;

public class NetworkDiagnostics extends Thread {

    AdapterPluginContext adapterPluginContext = null;
    List<Analyzer> analyzers = null;
    Object object = null;
    StringBuffer stringBuffer = null;
    /**
     * Shared by every instance; it has 10 permits and is fair, so waiting threads get permits in
     * arrival order. run gives one back in its finally block.
     */
    static Semaphore semaphore = new Semaphore(10, true);

    /**
     * The buffer is shared with the caller: results are appended to it and the same object is used
     * as the lock for notifyAll, so a caller can wait on it for completion.
     */
    NetworkDiagnostics(AdapterPluginContext context, List<Analyzer> analyzers,
                       StringBuffer stringBuffer) {
        this.adapterPluginContext = context;
        this.analyzers = analyzers;
        this.stringBuffer = stringBuffer;
    }

    List<Analyzer> getAnalyzers() {
        return analyzers;
    }

    @Override
    public void run() {
        // The logger is optional; every log call below is guarded, so a missing context or
        // registry only silences logging.
        LoggerService logger = null;
        if (this.adapterPluginContext != null &&
            this.adapterPluginContext.getServiceRegistry() != null) {
            logger =
                    (LoggerService)this.adapterPluginContext.getServiceRegistry().getService(LoggerService.class);
        }
        try {
            if (analyzers != null) {
                for (Analyzer analyzer : analyzers) {
                    if (logger != null) {
                        logger.log(LoggerService.Level.SEVERE,
                                   "Running the analyzer");
                    }
                    // Results appear in list order, one per line. StringBuffer appends are
                    // synchronized, so a reader on another thread sees whole entries.
                    stringBuffer.append(analyzer.analyze());
                    stringBuffer.append("\n");
                }
            }
            if (logger != null) {
                logger.log(LoggerService.Level.SEVERE,
                           "Analyzers work completed");
            }
            // notifyAll must run while holding the buffer's monitor, or it throws
            // IllegalMonitorStateException. This point is reached only when every analyzer
            // returned normally.
            synchronized (stringBuffer) {
                stringBuffer.notifyAll();
            }
        } catch (InterruptedException e) {
            if (logger != null) {
                logger.log(LoggerService.Level.SEVERE,
                           "NetworkDiagnosics was intruppted. Thread is exiting the run method.");
            }

        } finally {
            if (logger != null) {
                logger.log(LoggerService.Level.SEVERE,
                           "Releaseing the semaphore lock.");
            }
            // Runs on success, on interruption and on an unchecked exception, so a caller waiting
            // for a permit is never left short by a failed run.
            semaphore.release();
        }
        if (logger != null) {
            logger.log(LoggerService.Level.SEVERE,
                       "Exiting the NetworkDiagnostics ");
        }
    }

    /**
     * analyze blocks until the probe finishes and returns its text. stop may be called from
     * another thread to cut a running analyze short.
     */
    public static interface Analyzer {
        public abstract String analyze() throws InterruptedException;
        public abstract void stop();
    }

    public static final class CommandAnalyzer implements Analyzer {

        private long maxTimeForCommand = 120000L;
        private AdapterPluginContext context = null;
        private String command = null;
        private String[] cmdArray = null;
        /**
         * volatile so that a stop call on another thread sees the process started by analyze and
         * can destroy it.
         */
        volatile Process p = null;

        public CommandAnalyzer(AdapterPluginContext context,
                               String command) {
            this.context = context;
            this.command = command;
        }

        public CommandAnalyzer(AdapterPluginContext context,
                               String[] cmdArray) {
            this.context = context;
            this.cmdArray = cmdArray;
        }

        @Override
        public String analyze() {
            LoggerService logger = null;
            String commandToRun = "";
            String responseStr = "";
            try {
                if (this.context != null &&
                    this.context.getServiceRegistry() != null) {

                    logger =
                            (LoggerService)this.context.getServiceRegistry().getService(LoggerService.class);
                }

                // A single command string takes precedence; the array form is used only when no
                // string was given.
                if (command != null) {
                    if (logger != null) {
                        logger.log(LoggerService.Level.SEVERE,
                                   "Executing the command " + command);
                    }
                    p = Runtime.getRuntime().exec(command);
                    commandToRun = command;
                } else {
                    if (logger != null) {
                        logger.log(LoggerService.Level.SEVERE,
                                   "Executing the command Array" + cmdArray);
                    }
                    // For {"ping", "-c", "5", "h"} the loop builds commandToRun "ping -c 5 h "
                    // with a trailing space. That text is used only in log and result messages;
                    // exec gets the array itself.
                    for (int i = 0; i < cmdArray.length; i++) {
                        commandToRun = commandToRun + cmdArray[i] + " ";
                        if (logger != null) {
                            logger.log(LoggerService.Level.SEVERE,
                                       "cmdArray[" + i + "]=" + cmdArray[i]);
                        }
                    }
                    p = Runtime.getRuntime().exec(cmdArray);
                }

                // The output is read only after the process exits. If stop destroys the process,
                // waitFor returns and whatever was produced is still read.
                p.waitFor();

                BufferedReader reader =
                    new BufferedReader(new InputStreamReader(p.getInputStream()));
                BufferedReader errorreader =
                    new BufferedReader(new InputStreamReader(p.getErrorStream()));
                StringBuilder response = new StringBuilder();
                StringBuilder error = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    response.append(line).append("\n");
                }
                while ((line = errorreader.readLine()) != null) {
                    error.append(line).append("\n");
                }
                reader.close();
                errorreader.close();
                if (logger != null) {
                    logger.log(LoggerService.Level.SEVERE,
                               "Result of command " + commandToRun + " is " +
                               response.toString());
                    logger.log(LoggerService.Level.SEVERE,
                               "Error in running command " + commandToRun +
                               " is " + error.toString());
                }
                // The result has the form "Response of the command X is " followed by stdout, a
                // space, then stderr, each line ending in a newline.
                responseStr =
                        "Response of the command " + commandToRun + " is " +
                        response.toString() + " " + error.toString();

            } catch (Exception e) {
                // commandToRun may still be empty here if exec failed before it was set.
                if (logger != null) {
                    logger.log(LoggerService.Level.SEVERE,
                               "Exception in executing command " +
                               commandToRun + " is " + e.getLocalizedMessage());
                }
            }
            return responseStr;
        }

        @Override
        public void stop() {
            if (context != null &&
                context.getServiceRegistry() != null) {

                LoggerService logger =
                    (LoggerService)context.getServiceRegistry().getService(LoggerService.class);
                if (logger != null) {
                    logger.log(LoggerService.Level.SEVERE,
                               "Stop called on Command Analyzer");
                }
            }
            // p is null if analyze has not reached exec yet, in which case stop does nothing and a
            // later exec runs unhindered.
            if (p != null) {
                p.destroy();
            }
        }
    }


    /**
     * Builds a five-packet ping for the host and delegates execution and output capture to a
     * CommandAnalyzer.
     */
    public static final class PingAnalyzer implements Analyzer {

        AdapterPluginContext context = null;
        String host = null;
        /**
         * Set only inside analyze, so stop can reach the running command. Each analyze call
         * replaces it with a new CommandAnalyzer.
         */
        CommandAnalyzer cmd = null;

        public PingAnalyzer(AdapterPluginContext context,
                            String host) {
            this.context = context;
            this.host = host;
        }

        @Override
        public String analyze() {
            LoggerService logger = null;
            if (this.context != null &&
                this.context.getServiceRegistry() != null) {

                logger =
                        (LoggerService)this.context.getServiceRegistry().getService(LoggerService.class);

            }
            if (logger != null) {
                logger.log(LoggerService.Level.SEVERE, "Ping the host " + host);
            }
            // A host beginning with "-" after trimming would be read by ping as an option, so it
            // is refused with an empty result before anything runs.
            if (host != null && host.trim().startsWith("-")) {
                if (logger != null) {
                    logger.log(LoggerService.Level.SEVERE,
                               "Invalid host name for ping " + host);
                }
                return "";
            }
            // Windows ping takes its packet count with "-n"; other systems use "-c". Any os.name
            // containing "win", lower-cased, picks "-n".
            String os = System.getProperty("os.name").toLowerCase();
            String countOption;
            if (os.contains("win")) {
                countOption = "-n";
            } else {
                countOption = "-c";
            }
            // The array form passes the host as one argument without shell parsing, so spaces or
            // metacharacters in it are not split or interpreted.
            cmd = new CommandAnalyzer(this.context,
                                      new String[] { "ping", countOption, "5",
                                                     host });
            String responseStr = cmd.analyze();
            if (logger != null) {
                logger.log(LoggerService.Level.SEVERE, "Ping completed");
            }
            return responseStr;
        }

        @Override
        public void stop() {
            if (this.context != null &&
                this.context.getServiceRegistry() != null) {

                LoggerService logger =
                    (LoggerService)this.context.getServiceRegistry().getService(LoggerService.class);
                if (logger != null) {
                    logger.log(LoggerService.Level.SEVERE,
                               "Stop Called on Ping Analyzer");
                }

            }
            // the ping command may not have been started yet
            if (cmd != null) {
                cmd.stop();
            }
        }
    }

    /**
     * Checks that a TLS handshake to host:port succeeds, directly or through a proxy. The outcome
     * is only logged: analyze always returns an empty string.
     */
    public static final class SSLAnalyzer implements Analyzer {

        AdapterPluginContext context = null;
        String host = null;
        int port = 0;

        public SSLAnalyzer(AdapterPluginContext context,
                           String host,
                           int port) {
            this.context = context;
            this.host = host;
            this.port = port;
        }

        @Override
        public String analyze() throws InterruptedException {
            SSLSocketFactory factory =
                HttpsURLConnection.getDefaultSSLSocketFactory();
            Socket socket = null;
            SSLSocket sslSocket = null;
            PrintWriter out = null;
            LoggerService logger = null;
            if (this.context != null &&
                this.context.getServiceRegistry() != null) {

                logger =
                        (LoggerService)this.context.getServiceRegistry().getService(LoggerService.class);

            }
            // These are the standard JVM proxy properties. A host without its port, or a port
            // without its host, counts as not set.
            String httpProxyHost = System.getProperty("http.proxyHost");
            String httpProxyPort = System.getProperty("http.proxyPort");
            String httpsProxyHost = System.getProperty("https.proxyHost");
            String httpsProxyPort = System.getProperty("https.proxyPort");
            try {
                if (logger != null) {
                    logger.log(LoggerService.Level.WARNING,
                               "Creating socket to proxy server");
                }
                // The http.proxy pair wins over the https.proxy pair. A non-numeric port makes
                // parseInt throw, which is caught below and logged as a connection failure.
                if (httpProxyHost != null && httpProxyPort != null) {
                    socket = new Socket(httpProxyHost, 
                                        Integer.parseInt(httpProxyPort));
                    // Makes the proxy open a raw tunnel to the target, so the TLS handshake below
                    // runs end to end through it.
                    proxyHandshake(socket, this.host, this.port + "" , logger);

                } else if (httpsProxyHost != null && 
                           httpsProxyPort != null) {
                    socket = new Socket(httpsProxyHost, 
                                        Integer.parseInt(httpsProxyPort));
                    proxyHandshake(socket, this.host, this.port + "" , logger);

                } else {
                    socket = new Socket(this.host, this.port);
                }
                if (logger != null) {
                    logger.log(LoggerService.Level.SEVERE,
                               "Creating SSL socket to host " + host +
                               " Port " + this.port);
                }

                // The TLS layer wraps the existing plain socket, giving the real host name for the
                // handshake. autoClose is true, so closing sslSocket also closes socket.
                sslSocket =
                        (SSLSocket)factory.createSocket(socket, this.host, Integer.parseInt(this.port + ""),
                                                        true);
                sslSocket.setTcpNoDelay(true);
                // After 60000 ms without data, a read throws SocketTimeoutException. This bounds
                // the read loop below, since stop does nothing for this probe.
                sslSocket.setSoTimeout(60000);
                sslSocket.startHandshake();
                if (logger != null) {
                    logger.log(LoggerService.Level.SEVERE,
                               "Handshake completed");
                }

                out =
                        new PrintWriter(new BufferedWriter(new OutputStreamWriter(sslSocket.getOutputStream())));
                // Nothing has been written; the flush and checkError only surface an error already
                // raised on the writer.
                out.flush();
                if (out.checkError()) {
                    if (logger != null) {
                        logger.log(LoggerService.Level.SEVERE,
                                   "SSLSocketClient PrintWriter error");
                    }
                }

                BufferedReader reader =
                    new BufferedReader(new InputStreamReader(sslSocket.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line = null;

                // Reads until the server closes the stream. A silent server makes the read time
                // out and jumps to the catch block, so the reply log is skipped.
                while ((line = reader.readLine()) != null) {
                    response.append(line).append("\n");
                }
                if (logger != null) {
                    logger.log(LoggerService.Level.SEVERE,
                               "Reply from host " + this.host + " is " +
                               response.toString());
                }

                sslSocket.setEnableSessionCreation(false);
                out.close();
                socket.close();
                sslSocket.close();

            } catch (Exception e) {
                if (logger != null) {
                    logger.log(LoggerService.Level.SEVERE,
                               "Exception in creating http connection with Host " +
                               host + " Port " + port);
                }
            } finally {
                // The close calls repeat those in the try block to cover the exception path.
                // Closing an already closed socket has no further effect.
                try {
                    if (sslSocket != null) {
                        sslSocket.close();
                    }
                } catch (IOException e) {
                }
                try {
                    if (socket != null) {
                        socket.close();
                    }
                    if (out != null) {
                        out.close();
                    }

                } catch (IOException e) {
                }

            }
            return "";
        }


        /**
         * Sends an HTTP/1.0 CONNECT request, for example "CONNECT h:990 HTTP/1.0" followed by a
         * blank line, then consumes the proxy's status and header lines. Their content is
         * collected but not checked or returned.
         */
        private void proxyHandshake(Socket s, 
                                    String host, 
                                    String port,
                                    LoggerService logger) throws IOException {
            OutputStream os = s.getOutputStream();
            // Bytes use the platform default charset. The read loop below stops at the blank line
            // that ends the proxy's reply headers.
            String msg = "CONNECT " + host + ":" + port + " HTTP/1.0\r\n\r\n";
            if (logger != null) {
                logger.log(LoggerService.Level.SEVERE,
                           "Sending message "+msg);
            }
            os.write(msg.getBytes());
            os.flush();
            BufferedReader reader =
                new BufferedReader(new InputStreamReader(s.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line = null;

            // The lines are concatenated without separators. A null line (the proxy closed) also
            // ends the loop without an error.
            while ((line = reader.readLine()) != null && line.length() > 0) {
                response.append(line);
            }
            if (logger != null) {
                logger.log(LoggerService.Level.SEVERE,
                           "Reply from host " + host );
            }
        }

        /**
         * No-op: a caller asking this probe to stop has no effect, and only the socket timeout
         * ends a stalled read.
         */
        @Override
        public void stop() {
            
        }
    }
}
