/*
 * Wraps a DataSource as an ExtractorInput that can look ahead: peeked bytes are kept in a growable
 * buffer, and later reads consume them before asking the source for more. Bytes from index 0 to
 * bufferLength have been read from the source but not consumed. readPosition is the peek offset
 * inside them and position counts consumed bytes, so the peek position is their sum. Every consume
 * shifts the remaining bytes to index 0 and resets the peek offset, and the buffer is reallocated
 * smaller when mostly empty.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

public final class BufferedDataSource implements ExtractorInput {
    /**
     * Shared scratch array that skipped bytes are read into and then ignored; its contents are
     * overwritten by every skip.
     */
    public static final byte[] ZEROES = new byte[4096];
    public final long length;
    public final DataSource dataSource;

    public byte[] buffer;
    public int bufferLength;
    public int readPosition;

    public long position;

    public BufferedDataSource(final DataSource dateSource, final long initialPosition, final long length) {
        this.dataSource = dateSource;
        this.position = initialPosition;
        this.length = length;
        this.buffer = new byte[65536];
    }

    @Override
    public boolean peekFullyOrEnd(final byte[] target, final int offset,
                                  final int length, final boolean allowEndOfInput) throws IOException, InterruptedException {
        if (!ensureBuffered(length, allowEndOfInput)) {
            return false;
        }
        // ensureBuffered has already advanced readPosition past the requested bytes, so the copy
        // starts length bytes before it.
        System.arraycopy(buffer, readPosition - length, target, offset, length);
        return true;
    }

    public final int consumeBuffered(final int length) {
        final int returnedBytes = Math.min(bufferLength, length);
        discardBytes(returnedBytes);
        return returnedBytes;
    }

    @Override
    public int skip(final int length) throws IOException, InterruptedException {
        int returnedBytes = consumeBuffered(length);
        // Buffered bytes take priority; only when none remain is the source read, at most 4096
        // bytes per call, into the scratch array.
        if (returnedBytes == 0) {
            returnedBytes = readFromSource(ZEROES, 0,
                    Math.min(length, ZEROES.length), 0, true);
        }
        advancePosition(returnedBytes);
        return returnedBytes;
    }

    @Override
    public boolean readFullyOrEnd(final byte[] target, final int offset, final int length,
                                  final boolean allowEndOfInput) throws IOException, InterruptedException {
        int bytesRead = readFromBuffer(target, offset, length);
        // Ends with -1 only when nothing at all was available and end of input is allowed; running
        // out after a partial read throws EOFException from readFromSource.
        while (bytesRead < length && bytesRead != -1) {
            bytesRead = readFromSource(target, offset, length, bytesRead, allowEndOfInput);
        }
        advancePosition(bytesRead);
        return bytesRead != -1;
    }

    @Override
    public void readFully(byte[] target, int offset, int length)
            throws IOException, InterruptedException {
        // With end of input disallowed, running out throws instead of returning false, so the
        // result can be ignored.
        readFullyOrEnd(target, offset, length, false);
    }

    @Override
    public void peekFully(byte[] target, int offset, int length)
            throws IOException, InterruptedException {
        peekFullyOrEnd(target, offset, length, false);
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public long getPeekPosition() {
        return position + readPosition;
    }

    @Override
    public void resetPeekPosition() {
        readPosition = 0;
    }

    @Override
    public int read(byte[] target, int offset, int length) throws IOException, InterruptedException {
        int bytesRead = readFromBuffer(target, offset, length);
        if (bytesRead == 0) {
            // May return fewer bytes than asked: the buffered bytes alone when any exist,
            // otherwise the result of a single source read, or -1 at end.
            bytesRead = readFromSource(target, offset, length, 0, true);
        }
        advancePosition(bytesRead);
        return bytesRead;
    }

    @Override
    public long getLength() {
        return length;
    }

    public final int readFromBuffer(final byte[] target, final int offset, final int length) {
        if (bufferLength == 0) {
            return 0;
        }
        final int bytesRead = Math.min(bufferLength, length);
        System.arraycopy(buffer, 0, target, offset, bytesRead);
        discardBytes(bytesRead);
        return bytesRead;
    }

    public final int readFromSource(final byte[] target, final int offset, final int length,
                               int bytesRead, final boolean allowEndOfInput) throws InterruptedException,
            IOException {
        // Thread.interrupted also clears the interrupt flag, so the interruption is reported once,
        // through the exception.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        // bytesRead is both the count so far and the write offset, and the new running total is
        // returned so callers can loop until it reaches length.
        final int read = dataSource.read(target, offset + bytesRead, length - bytesRead);
        if (read == -1) {
            if (bytesRead == 0 && allowEndOfInput) {
                return -1;
            }
            throw new EOFException();
        }
        bytesRead += read;
        return bytesRead;
    }

    public boolean ensureBuffered(final int length, final boolean allowEndOfInput) throws IOException,
            InterruptedException {
        ensureCapacity(length);
        // Example: with 10 bytes buffered, readPosition 4 and a peek of 8, 6 bytes are already
        // there and 2 are read into buffer[10..11]; readPosition then becomes 12 and bufferLength
        // 12.
        int remainingBufferedBytes = Math.min(bufferLength - readPosition, length);
        while (remainingBufferedBytes < length) {
            remainingBufferedBytes = readFromSource(buffer, readPosition, length, remainingBufferedBytes,
                    allowEndOfInput);
            if (remainingBufferedBytes == -1) {
                return false;
            }
        }
        readPosition += length;
        bufferLength = Math.max(bufferLength, readPosition);
        return true;
    }

    public final void ensureCapacity(final int length) {
        final int requiredSize = readPosition + length;
        if (requiredSize > buffer.length) {
            // Arrays.copyOf keeps the bytes already buffered; the new size comes from
            // Util.constrainValue applied to double the current length and two bounds derived from
            // requiredSize.
            final int newSize = Util.constrainValue(buffer.length * 2, 65536 + requiredSize, requiredSize + 524288);
            buffer = Arrays.copyOf(buffer, newSize);
        }
    }

    @Override
    public void advancePeekPosition(int length) throws IOException, InterruptedException {
        ensureBuffered(length, false);
    }

    public boolean skipBuffered(int length, boolean allowEndOfInput) throws IOException, InterruptedException {
        int remainingBytes = consumeBuffered(length);
        // Each pass reads at most 4096 bytes; for example, skipping 10000 with 3000 buffered reads
        // 4096 and then 2904 bytes, both into the start of the scratch array.
        while (remainingBytes < length && remainingBytes != -1) {
            final byte[] skipBuffer = ZEROES;
            // The negative offset makes every read land at the start of the scratch buffer.
            remainingBytes = readFromSource(skipBuffer, -remainingBytes,
                    Math.min(length, skipBuffer.length + remainingBytes), remainingBytes,
                    allowEndOfInput);
        }

        advancePosition(remainingBytes);
        return remainingBytes != -1;
    }

    @Override
    public void skipFully(int length) throws IOException, InterruptedException {
        skipBuffered(length, false);
    }

    public final void discardBytes(final int bytesConsumed) {
        bufferLength -= bytesConsumed;
        readPosition = 0;
        byte[] newBuffer = buffer;
        // Shrinks only when more than 524288 bytes would sit unused, then keeps 65536 bytes of
        // headroom; for example, a 1000000-byte buffer left holding 100000 bytes becomes 165536
        // bytes.
        if (bufferLength < buffer.length - 524288) {
            newBuffer = new byte[bufferLength + 65536];
        }
        System.arraycopy(buffer, bytesConsumed, newBuffer, 0, bufferLength);
        buffer = newBuffer;
    }

    public final void advancePosition(int bytesRead) {
        // -1 marks end of input and must not move the position.
        if (bytesRead != -1) {
            position += bytesRead;
        }
    }
}
