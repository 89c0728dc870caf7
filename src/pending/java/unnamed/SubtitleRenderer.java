/*
 * Renders text tracks. render reads samples from the source into decoder input buffers, pulls
 * decoded subtitles back out, picks the cues that are due at each position and sends them to the
 * CueOutput, through a Handler on the given looper or directly when there is none. currentSubtitle
 * is what is shown, and nextSubtitle is decoded ahead and promoted once its start time is reached;
 * nextEventIndex tracks the next time inside currentSubtitle at which the cues change. A new
 * stream arriving while a decoder exists is handled through reinitState: the next render queues an
 * end-of-stream buffer, then waits for that marker to come out before replacing the decoder with
 * one for the new format. onStreamChanged must have created a decoder before render or
 * onPositionReset run, as both use it without a null check.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Collections;
import java.util.List;

public final class SubtitleRenderer extends BaseRenderer implements Handler.Callback {
    /**
     * Reused for each readSource call; its format supplies the subsample offset stored on each
     * queued buffer.
     */
    public final FormatHolder formatHolder;
    /**
     * Null when no looper was given, in which case cues are delivered on the calling thread.
     */
    public final Handler handler;
    public final CueOutput subtitleOutput;
    public final SubtitleDecoderFactory decoderFactory;
    public boolean outputEnded;
    /**
     * Set once the source hands over an end-of-stream buffer. It stops further reads until a
     * position reset.
     */
    public boolean inputEnded;
    // 0: none, 1: signal end of stream to the decoder, 2: wait for the decoder's end of stream
    public int reinitState;
    public TrackFormat format;
    /**
     * Null before the first stream and after releaseDecoder.
     */
    public LiveEventListener decoder;
    /**
     * Kept across render calls when it was dequeued but not yet filled, for example when
     * readSource had nothing to read.
     */
    public PriorityItem inputBuffer;
    public EventPayload currentSubtitle;
    public EventPayload nextSubtitle;
    /**
     * -1 when there is no current subtitle, which makes getNextEventTime return Long.MAX_VALUE.
     */
    public int nextEventIndex;

    public SubtitleRenderer(CueOutput output, Looper looper) {
        this(output, looper, SubtitleDecoderFactory.DEFAULT);
    }

    /**
     * @param output A listener to which the extracted {@link Cue}s are sent.
     * @param looper The looper associated with the thread on which the listener should be called,
     *               or null if the listener should be called on the calling thread.
     */
    public SubtitleRenderer(CueOutput output, Looper looper, SubtitleDecoderFactory decoderFactory) {
        super(3);
        Preconditions2.checkNotNull(output);
        subtitleOutput = output;
        // This renderer is the handler's callback, so posted cue lists come back to handleMessage
        // on the looper thread.
        handler = looper == null ? null : new Handler(looper, this);
        this.decoderFactory = decoderFactory;
        formatHolder = new FormatHolder();
    }

    @Override
    public int supportsFormat(TrackFormat format) {
        if (decoderFactory.supportsFormat(format)) {
            return BaseRenderer.supportsDrm(null, format.drmInitData) ? 4 : 2;
        }
        return MimeTypes.isText(format.sampleMimeType) ? 1 : 0;
    }

    // Handler.Callback implementation.

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        // 0 is the only what value dispatchCues posts; any other value is rejected.
        switch (msg.what) {
            case 0:
                deliverCues((List<Cue>) msg.obj);
                return true;
            default:
                throw new IllegalStateException();
        }
    }

    // BaseRenderer implementation.

    @Override
    public void onDisabled() {
        // Clears the displayed cues before releasing, so the output does not keep showing text
        // from the disabled track.
        format = null;
        clearCues();
        releaseDecoder();
    }


    @Override
    public void onStreamChanged(TrackFormat[] formats, long offsetUs) throws RendererException {
        // Only the first format is used.
        format = formats[0];
        if (decoder != null) {
            // An existing decoder is not replaced at once; it is first drained through the
            // end-of-stream handshake in render.
            reinitState = 1;
        } else {
            decoder = decoderFactory.createDecoder(format);
        }
    }

    @Override
    public void onPositionReset(long positionUs, boolean joining) {
        clearCues();
        inputEnded = false;
        outputEnded = false;
        // On a position reset, a pending reinit is completed right away, since a new decoder
        // starts empty. Otherwise the buffers are dropped and the current decoder is flushed.
        if (reinitState != 0) {
            reinitializeDecoder();
        } else {
            releaseSubtitleBuffers();
            decoder.flush();
        }
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) throws RendererException {
        if (outputEnded) {
            return;
        }

        // Decoding continues even when the renderer is not started, so the next subtitle can be
        // ready before playback begins. The decoder is told the position before dequeuing.
        if (nextSubtitle == null) {
            decoder.onPositionChanged(positionUs);
            try {
                nextSubtitle = decoder.dequeueOutput();
            } catch (ParserException e) {
                throw RendererException.createRendererException(e, getIndex());
            }
        }

        // 2: started
        if (getState() != 2) {
            return;
        }

        boolean textRendererNeedsUpdate = false;
        // Advances past every event at or before the position. With event times 1000, 2000 and
        // 3000, index 0 and position 2500, the index ends at 2 and the cues are refreshed.
        if (currentSubtitle != null) {
            long nextLoadingTimeUs = getNextEventTime();
            while (nextLoadingTimeUs <= positionUs) {
                nextEventIndex++;
                nextLoadingTimeUs = getNextEventTime();
                textRendererNeedsUpdate = true;
            }
        }

        if (nextSubtitle != null) {
            if (nextSubtitle.isEndOfStream()) {
                // End of stream is acted on only when the current subtitle has no events left and
                // none changed in this call. At reinitState 2 it marks the old decoder as drained;
                // otherwise the output is finished.
                if (!textRendererNeedsUpdate && getNextEventTime() == Long.MAX_VALUE) {
                    if (reinitState == 2) {
                        reinitializeDecoder();
                    } else {
                        releaseSubtitleBuffers();
                        outputEnded = true;
                    }
                }
            } else if (nextSubtitle.timeUs <= positionUs) {
                if (currentSubtitle != null) {
                    currentSubtitle.release();
                }
                currentSubtitle = nextSubtitle;
                nextSubtitle = null;
                nextEventIndex = currentSubtitle.getNextEventIndex(positionUs);
                textRendererNeedsUpdate = true;
            }
        }

        if (textRendererNeedsUpdate) {
            // currentSubtitle is non-null here, since both paths that set the flag either require
            // it or assign it.
            dispatchCues(currentSubtitle.getCues(positionUs));
        }

        // While waiting for the old decoder's end-of-stream output, no more input is queued to it.
        if (reinitState == 2) {
            return;
        }
        try {
            while (!inputEnded) {
                // A null from dequeueInput means no free buffer; the loop resumes on a later
                // render call.
                if (inputBuffer == null) {
                    inputBuffer = decoder.dequeueInput();
                    if (inputBuffer == null) {
                        return;
                    }
                }

                // With a reinit requested, the free buffer carries only the end-of-stream flag
                // instead of a sample. The state then moves to 2, so render waits for that marker
                // to come out.
                if (reinitState == 1) {
                    // 4: end-of-stream flag
                    inputBuffer.addFlags(4);
                    decoder.queueInput(inputBuffer);
                    inputBuffer = null;
                    reinitState = 2;
                    return;
                }

                // Results other than -4 and -3 make the loop read again.
                int result = readSource(formatHolder, inputBuffer, false);
                // -4: buffer read, -3: nothing read
                if (result == -4) {
                    if (inputBuffer.isEndOfStream()) {
                        inputEnded = true;
                    } else {
                        // The held format's subsampleOffsetUs is stored in sequenceNumber, and
                        // flip is called before the buffer is queued.
                        inputBuffer.sequenceNumber = formatHolder.format.subsampleOffsetUs;
                        inputBuffer.flip();
                    }
                    decoder.queueInput(inputBuffer);
                    inputBuffer = null;
                } else if (result == -3) {
                    return;
                }
            }
        } catch (ParserException e) {
            throw RendererException.createRendererException(e, getIndex());
        }
    }

    @Override
    public boolean isEnded() {
        return outputEnded;
    }

    @Override
    public boolean isReady() {
        return true;
    }


    /**
     * releaseDecoder resets reinitState to 0, so the new decoder starts with no pending handshake.
     */
    public final void reinitializeDecoder() {
        releaseDecoder();
        decoder = decoderFactory.createDecoder(format);
    }

    public final void releaseDecoder() {
        releaseSubtitleBuffers();
        // Buffers are released first, then the decoder, which is then cleared so onStreamChanged
        // will create a new one.
        decoder.release();
        decoder = null;
        reinitState = 0;
    }

    public final void releaseSubtitleBuffers() {
        inputBuffer = null;
        // -1 makes getNextEventTime report no further events.
        nextEventIndex = -1;
        if (currentSubtitle != null) {
            currentSubtitle.release();
            currentSubtitle = null;
        }
        if (nextSubtitle != null) {
            nextSubtitle.release();
            nextSubtitle = null;
        }
    }

    public final long getNextEventTime() {
        // The -1 test comes first, so currentSubtitle is not read after releaseSubtitleBuffers has
        // cleared it. Past the last event the result is also Long.MAX_VALUE.
        return nextEventIndex == -1 || nextEventIndex >= currentSubtitle.size() ? Long.MAX_VALUE
                : currentSubtitle.getTimeUs(nextEventIndex);
    }

    public final void clearCues() {
        // An empty list tells the output to show no cues.
        dispatchCues(Collections.emptyList());
    }

    public final void dispatchCues(List<Cue> cues) {
        if (handler != null) {
            // Posts the list with what 0 to the looper, where handleMessage delivers it; without a
            // handler, delivery happens synchronously.
            handler.obtainMessage(0, cues).sendToTarget();
        } else {
            deliverCues(cues);
        }
    }

    public final void deliverCues(List<Cue> cues) {
        subtitleOutput.onCues(cues);
    }
}
