package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes images with a delegate reader and collects the points it reports.
 */
public class EventCollector implements PointCallback {

  public List<DetectedPoint> outputs;
  public CodeReader parser;

  public EventCollector(CodeReader delegate) {
    this.outputs = new ArrayList<>();
    this.parser = delegate;
  }

  public DecodeResult parse(LuminanceData source) {
    BinaryImage image = wrapInput(source);
    return parseBuffer(image);
  }

  public BinaryImage wrapInput(LuminanceData source) {
    return new BinaryImage(new LocalBinarizer(source));
  }

  public DecodeResult parseBuffer(BinaryImage buffer) {
    outputs.clear();
    DecodeResult result = null;
    try {
      result = parser instanceof StatefulCodeReader ? ((StatefulCodeReader) parser).decodeKeepingState(buffer) : parser.decode(buffer);
    } catch (Exception e) {
      // Ignored; null is returned when nothing is found.
    } finally {
      parser.reset();
    }
    return result;
  }

  public List<DetectedPoint> getOutputs() {
    // Returns a copy of the collected points.
    return new ArrayList<>(outputs);
  }

  @Override
  public void addOutput(DetectedPoint point) {
    outputs.add(point);
  }
}
