package mplayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Daemon thread that polls its stream about three times a second and passes each line, with "\n"
 * appended, to handleLine. An interrupt ends it.
 */
abstract class ConsoleReaderJob extends Thread{

    private static final Logger LOG = LoggerFactory.getLogger(ConsoleReaderJob.class);

    private BufferedReader bReader;

    private InputStream stream;

    ConsoleReaderJob(String name) {
        super(name);
        setDaemon(true);
    }

    protected abstract void handleLine(String line);

    public void run()
    {
        while(!currentThread().isInterrupted())
        {
            readLines();
            doSleep();
        }
    }

    private void readLines() {
        try{
            // Reading starts only when bytes are already waiting, and stops when no more are.
            if(this.stream.available() > 0 && bReader.ready()){
                String line;
                do{
                    line = bReader.readLine();
                    // A failing handleLine is logged for that line only, and reading continues
                    // with the next line.
                    try{
                        if(line != null){
                            handleLine(line + "\n");
                        }
                    }catch (Exception e) {
                        LOG.error("Failed to parse line {}",line,e);
                    }
                }while(line != null && bReader.ready());
            }
        }catch(IOException ex){}
    }

    protected void doSleep() {
        try { sleep(333); } catch (InterruptedException e) { interrupt(); }
    }

    /**
     * Must be called before start(), because readLines uses both fields.
     */
    public void setInputStream(InputStream stream)
    {
        bReader = new BufferedReader(new InputStreamReader(stream));
        this.stream = stream;
    }

}
