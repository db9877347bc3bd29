/*
 * Exposes a payload byte range as an always-seekable SeekMap, mapping time to bytes linearly from
 * the PayloadSeeker's granule count and the stream's sample rate.
 */
package app.media;

import app.dispatch3.AndroidVersion;

import app.extractor.SeekMap;
import app.extractor.SeekPoint;
import app.extractor.SeekPoints;

public final class ProgressiveSeekMap implements SeekMap {
    public final PayloadSeeker source;

    public ProgressiveSeekMap(PayloadSeeker source) {
        this.source = source;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        PayloadSeeker s = this.source;
        // Multiplying before dividing keeps precision; 480000 granules at 48000 Hz gives 10000000
        // µs.
        return (s.totalGranules * 1000000) / ((StreamInfo) s.reader).sampleRate;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        PayloadSeeker s = this.source;
        StreamInfo md = (StreamInfo) s.reader;
        long approxBytePosition = (md.sampleRate * timeUs) / 1000000;
        // Interpolates the target granule across the payload range and steps back 30000 bytes. The
        // result is clamped into [payloadStart, payloadEnd - 1], and both seek points are the
        // same.
        long unadjusted = s.payloadStart + (((s.payloadEnd - s.payloadStart) * approxBytePosition) / s.totalGranules) - 30000;
        long clamped = AndroidVersion.constrainValue(unadjusted, s.payloadStart, s.payloadEnd - 1);
        SeekPoint unadjustedPoint = new SeekPoint(timeUs, clamped);
        return new SeekPoints(unadjustedPoint, unadjustedPoint);
    }
}
