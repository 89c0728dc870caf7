package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Processes audio data that is passed to it in buffers.
 */
public interface AudioProcessor {

  /** Thrown when the audio processor is configured with a format it can't handle. */
  final class UnsupportedFormatException extends Exception {

    /**
     * Builds a message naming the rejected rate, channel count and encoding, so the caller can log
     * the exact format that failed.
     */
    public UnsupportedFormatException(int sampleRate, int channelCount, int encoding) {
      super("Unhandled format: " + sampleRate + " Hz, " + channelCount + " channels in encoding "
          + encoding);
    }

  }

  /** An empty, direct {@link ByteBuffer}. */
  ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

  /**
   * Returns whether the processor is currently active.
   */
  boolean isActive();

  /**
   * Configures the processor to process input audio with the specified format.
   *
   * @param sampleRateHz The sample rate of input audio in Hz.
   * @param channelCount The number of channels in input audio.
   * @param encoding The encoding of input audio.
   * @throws UnsupportedFormatException Thrown if the specified format can't be handled as input.
   */
  boolean configure(int sampleRateHz, int channelCount, int encoding)
      throws UnsupportedFormatException;

  /**
   * Returns the sample rate of audio output by the processor in Hz.
   */
  int getSampleRate();

  /** Returns the number of audio channels in the data output by the processor. */
  int getChannelCount();

  /** Returns the audio encoding used in the data output by the processor. */
  int getEncoding();

  /**
   * Queues audio data from the {@code inputBuffer} for processing.
   *
   * @param inputBuffer The input buffer to process.
   */
  void queueInput(ByteBuffer inputBuffer);

  /**
   * Returns a buffer containing processed output data.
   */
  ByteBuffer getOutput();

  /**
   * Returns whether this processor has ended.
   */
  boolean isEnded();

  /**
   * Queues an end of stream signal.
   */
  void queueEndOfStream();

  /** Clears any buffered data and pending output. */
  void flush();

  /**
   * Resets the processor to its initial state.
   */
  void reset();

}
