/*
 * Wires one mplayer process to the console. start hands the process's stdout to the main reader
 * given to the constructor. It also starts two new reader threads: one echoes stderr as errors,
 * and the other forwards console input lines to mplayer's stdin. start must run before any write,
 * because the writer is created there.
 */
package mplayer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connects the mplayer process streams with the console.
 * 
 *
 */
class StdStreamsController{

    private static final Logger LOG = LoggerFactory.getLogger(MPlayerProcessFactory.class);

    private IMConsole console;

    private ConsoleReaderJob mStdioReader;

    private ConsoleReaderJob mErrorReader;

    private ConsoleReaderJob eclipseConsoleReader;

    private BufferedWriter mConsoleWriter;

    public StdStreamsController(IMConsole console, ConsoleReaderJob mainReader) {
        this.console = console;
        this.mStdioReader = mainReader;
    }

    public void start(Process mProcess){
        startBackgroundJobs(mProcess);
        // Each start replaces the writer with one on the new process's stdin; the previous writer
        // is not closed here.
        mConsoleWriter = new BufferedWriter(new OutputStreamWriter(mProcess.getOutputStream()));
    }

    public void writeToMPlayerInputConsole(String data) throws IOException {
        // The flush after each write delivers the text to mplayer at once instead of leaving it in
        // the buffer.
        mConsoleWriter.write(data);
        mConsoleWriter.flush();
    }

    private void startBackgroundJobs(Process mProcess) {
        InputStream processIs = mProcess.getInputStream();
        InputStream processEs = mProcess.getErrorStream();
        InputStream eclipseIs = console.getInputStream();

        mStdioReader.setInputStream(processIs);

        // A thread can be started only once, so on restart the existing main reader just gets the
        // new stream.
        if(!mStdioReader.isAlive())
            mStdioReader.start();

        mErrorReader = new ConsoleReaderJob("mErrorReader"){
            @Override
            protected void handleLine(String line) {
                console.printError(line);
            }
        };
        mErrorReader.setInputStream(processEs);
        mErrorReader.start();

        eclipseConsoleReader = new ConsoleReaderJob("eclipseConsoleReader"){
            @Override
            protected void handleLine(String line) {
                try {
                    writeToMPlayerInputConsole(line + "\n");
                } catch (IOException e) {
                    LOG.warn("Failed to write to MPlayerInputConsole",e);
                }
            }
        };
        eclipseConsoleReader.setInputStream(eclipseIs);
        eclipseConsoleReader.start();

    }

    /**
     * Only interrupts the error and console readers, which ends them, and does not close the
     * writer. The main reader keeps running for reuse.
     */
    public void stop() {
        if(mErrorReader != null)
            mErrorReader.interrupt();

        if(eclipseConsoleReader != null)
            eclipseConsoleReader.interrupt();

        eclipseConsoleReader = null;
        mErrorReader = null;

    }

}
