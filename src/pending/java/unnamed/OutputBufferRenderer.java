package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Arrays;

/**
 * Decodes and renders text, passing each decoded output to a {@link DataSourceFactory}.
 */
public final class OutputBufferRenderer extends BaseRenderer implements Handler.Callback {

  /**
   * readIndex and queueSize describe a ring of five slots shared by pendingOutputs and timestamps.
   */
  public int readIndex;
  public int queueSize;
  public OutputDecoder decoder;
  public boolean inputEnded;
  public final DataSourceFactory output;
  public final Handler outputHandler;
  public final DecoderFactory decoderFactory;
  public final FormatHolder formatHolder;
  public final PositionHolder inputBuffer;
  public final EventStore[] pendingOutputs;
  public final long[] timestamps;

  /**
   * @param output The output.
   * @param outputLooper The looper on whose thread the output is called. Null may be passed if
   *     the output should be called directly on the rendering thread.
   */
  public OutputBufferRenderer(DataSourceFactory output, Looper outputLooper) {
    this(output, outputLooper, DecoderFactory.DEFAULT);
  }

  /**
   * @param output The output.
   * @param outputLooper The looper on whose thread the output is called. Null may be passed if
   *     the output should be called directly on the rendering thread.
   * @param decoderFactory A factory from which to obtain {@link OutputDecoder} instances.
   */
  public OutputBufferRenderer(DataSourceFactory output, Looper outputLooper,
      DecoderFactory decoderFactory) {
    super(4);
    Preconditions2.checkNotNull(output);
    this.output = output;
    // Without a looper, outputs are delivered synchronously on the rendering thread.
    this.outputHandler = outputLooper == null ? null : new Handler(outputLooper, this);
    Preconditions2.checkNotNull(decoderFactory);
    this.decoderFactory = decoderFactory;
    formatHolder = new FormatHolder();
    inputBuffer = new PositionHolder();
    pendingOutputs = new EventStore[5];
    timestamps = new long[5];
  }

  @Override
  public int getFormatSupport(Event format) {
    if (decoderFactory.supportsFormat(format)) {
      return BaseRenderer.supportsFormatDrm(null, format.drmInitData) ? 4 : 2;
    }
    // 0 means the factory does not support the format.
    return 0;
  }

  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public void onStreamChanged(Event[] formats, long offsetUs)
      throws RendererException {
    // Only the first format is used to create the decoder.
    decoder = decoderFactory.createDecoder(formats[0]);
  }

  @Override
  public void onPositionReset(long positionUs, boolean joining) {
    flushQueue();
    inputEnded = false;
  }

  @Override
  public void render(long positionUs, long elapsedRealtimeUs) throws RendererException {
    // Stops reading once all five ring slots hold undelivered outputs.
    if (!inputEnded && queueSize < 5) {
      // Keep reading input as long as the output queue isn't full.
      inputBuffer.clear();
      int result = readSource(formatHolder, inputBuffer, false);
      if (result == -4) {
        if (inputBuffer.isEndOfStream()) {
          inputEnded = true;
        } else if (!inputBuffer.isDecodeOnly()) {
          inputBuffer.subsampleOffsetUs = formatHolder.format.subsampleOffsetUs;
          inputBuffer.flip();
          try {
            // Try and read an output subtitle from the decoder.
            int index = (readIndex + queueSize) % 5;
            pendingOutputs[index] = decoder.decode(inputBuffer);
            timestamps[index] = inputBuffer.timeUs;
            queueSize++;
          } catch (DecoderException e) {
            throw RendererException.createForRenderer(e, getIndex());
          }
        }
      }
    }

    // Try and output any pending subtitle.
    if (queueSize > 0 && timestamps[readIndex] <= positionUs) {
      enqueueOutput(pendingOutputs[readIndex]);
      pendingOutputs[readIndex] = null;
      readIndex = (readIndex + 1) % 5;
      queueSize--;
    }
  }

  @Override
  public void onDisabled() {
    flushQueue();
    decoder = null;
  }

  @Override
  public boolean isEnded() {
    // True as soon as end of stream is read, whether or not outputs are still queued.
    return inputEnded;
  }

  /**
   * Queued outputs are dropped without being delivered.
   */
  public final void flushQueue() {
    Arrays.fill(pendingOutputs, null);
    readIndex = 0;
    queueSize = 0;
  }

  public final void enqueueOutput(EventStore output) {
    if (outputHandler != null) {
      outputHandler.obtainMessage(0, output).sendToTarget();
    } else {
      dispatchOutput(output);
    }
  }

  public final void dispatchOutput(EventStore output) {
    this.output.onOutput(output);
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        dispatchOutput((EventStore) msg.obj);
        return true;
      default:
        // Only message 0, sent by enqueueOutput, is expected.
        throw new IllegalStateException();
    }
  }
}
