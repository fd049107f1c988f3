/*
 * Abstracts where player output and errors are shown and where typed input comes from, and
 * STD_CONSOLE maps these onto the process's standard streams.
 */
package mplayer;

import java.io.InputStream;

public interface IMConsole{

    /**
     * Default console: print and printBlue both write a line to standard output, so the blue
     * variant adds no colour here, while printError writes to standard error.
     */
    public static final IMConsole STD_CONSOLE = new IMConsole(){

        /* (non-Javadoc)
         * @see mplayer.IMConsole#getInputStream()
         */
        public InputStream getInputStream() {
            return System.in;
        }

        /* (non-Javadoc)
         * @see mplayer.IMConsole#print(java.lang.String)
         */
        public void print(String s) {
            System.out.println(s);
        }

        /* (non-Javadoc)
         * @see mplayer.IMConsole#printBlue(java.lang.String)
         */
        public void printBlue(String s) {
            System.out.println(s);
        }

        /* (non-Javadoc)
         * @see mplayer.IMConsole#printError(java.lang.String)
         */
        public void printError(String s) {
            System.err.println(s);
        }

    };

    void print(String s);

    void printError(String s);

    void printBlue(String s);

    InputStream getInputStream();

}
