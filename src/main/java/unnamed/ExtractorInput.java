/*
 * Declares a byte source with two cursors: read, readFully and skip consume input at getPosition,
 * while the peek calls and advancePeekPosition look ahead from getPeekPosition.
 */
package unnamed;

import java.io.IOException;

/**
 * An input for reading and peeking data.
 */
public interface ExtractorInput {

    long getPosition();

    long getPeekPosition();

    long getLength();

    int read(byte[] target, int offset, int length) throws IOException, InterruptedException;

    void readFully(byte[] target, int offset, int length) throws IOException, InterruptedException;

    /**
     * The boolean return, steered by allowEndOfInput, gives a way to report end of input that
     * readFully, returning nothing, lacks.
     */
    boolean readFullyOrEnd(byte[] target, int offset, int length, boolean allowEndOfInput)
            throws IOException, InterruptedException;

    int skip(int length) throws IOException, InterruptedException;

    void skipFully(int length) throws IOException, InterruptedException;

    void advancePeekPosition(int length) throws IOException, InterruptedException;

    void resetPeekPosition();

    void peekFully(byte[] target, int offset, int length) throws IOException, InterruptedException;

    boolean peekFullyOrEnd(byte[] target, int offset, int length, boolean allowEndOfInput)
            throws IOException, InterruptedException;

}
