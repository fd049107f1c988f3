package mplayer.commands;

import mplayer.MPlayerWrapper;

/**
 * Represents a command that can be sent to mplayer
 */
public abstract class PlayerCommand {
    protected String[] parameters;
    protected String command;
    protected MPlayerWrapper wrapper;

    /**
     * No-op command with an empty name and no parameters, so toString gives an empty string.
     */
    public static final PlayerCommand NULL_COMMAND = new PlayerCommand() {
        @Override
        public void beforeExecute() {

        }
    };

    /**
     * Subclasses that fill in command and parameters later start from an empty command and an
     * empty parameter array.
     */
    protected PlayerCommand() {
        this("");
    }

    protected PlayerCommand(String command, String... parameters) {
        this.command = command;
        this.parameters = parameters;
    }

    /**
     * Sets the wrapper this command acts on.
     */
    public void setWrapper(MPlayerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public String toString() {
        // Output is the command, then each parameter after one space, e.g. loadfile
        // "/music/a.mp3".
        StringBuffer buffer = new StringBuffer();
        buffer.append(command);
        for (int i = 0; i < parameters.length; i++) {
            buffer.append(" ");
            buffer.append(parameters[i]);
        }
        return buffer.toString();
    }

    /**
     * Callback that is called by the executor just before executing command.
     */
    public abstract void beforeExecute();
}
