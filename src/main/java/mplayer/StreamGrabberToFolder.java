/*
 * Grabs a stream into a folder, one file per stream title. Each title change stops the running
 * grab and starts a new one into a file named after the new title. The folder and station saved by
 * startGrab are reused for these restarts and cleared by stopGrab.
 */
package mplayer;

import java.io.File;

import mplayer.settings.StreamStation;

/**
 * Saves stream to folder.
 * 
 *
 */
public class StreamGrabberToFolder extends StreamGrabber{

    private String currentTitle;
    private File toFolder;
    private StreamStation grabFrom;

    public StreamGrabberToFolder(IMConsole console) {
        super(console);
    }

    @Override
    public void startGrab(File toFolder, StreamStation grabFrom)
            throws Exception {
        this.currentTitle = grabFrom.getName();
        this.toFolder = toFolder;
        this.grabFrom = grabFrom;
        toFolder.mkdirs();
        super.startGrab(adviseTitle(),grabFrom);
    }

    private File adviseTitle()
    {
        String baseName = toFileName(currentTitle);
        File file = new File(toFolder,baseName + ".mp3");

        // Takes the first free name: if "Song.mp3" exists it tries "Song0.mp3", then "Song1.mp3",
        // and so on.
        int i = 0;
        while(file.exists())
        {
            file = new File(toFolder,baseName + i + ".mp3");
            i ++;
        }

        return file;
    }

    private static String toFileName(String title)
    {
        // Path separators in a title become underscores, so the title stays a single file name
        // inside the folder.
        return title.replace('/', '_').replace('\\', '_')
                .replace(File.separatorChar, '_');
    }

    @Override
    protected void handleStreamTitleChanged(String title) {
        if(title.equals(currentTitle))
            return;

        currentTitle = title;

        // The superclass stop is used so the saved folder and station survive the switch to the
        // new file.
        super.stopGrab();
        try {
            super.startGrab(adviseTitle(), grabFrom);
        } catch (Exception e) {
            console.printBlue(e.getMessage());
        }
    }

    @Override
    public void stopGrab() {
        super.stopGrab();
        currentTitle = null;
        toFolder = null;
        grabFrom = null;
    }

}
