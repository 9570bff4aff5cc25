/*
 * Value encoder that writes a String (kind 0) or a Boolean (any other kind) directly into the
 * ValueEncoderContext with add, producing a single primitive rather than a nested object.
 */
package json.encoding;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;

public final class PrimitiveValueEncoder implements ValueEncoder {
    public final int kind;

    public PrimitiveValueEncoder(int kind) {
        this.kind = kind;
    }

    @Override // com.google.firebase.encoders.ValueEncoder
    public final void encode(Object obj, Object encoderContext) throws IOException {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                ValueEncoderContext stringContext = (ValueEncoderContext) encoderContext;
                MissingEncoderHandler stringFallback = JsonDataEncoderBuilder.e;
                stringContext.add(str);
                return;
            default:
                // A mismatch between kind and value, such as a String given to an encoder built
                // with kind 1, throws ClassCastException here.
                Boolean bool = (Boolean) obj;
                ValueEncoderContext booleanContext = (ValueEncoderContext) encoderContext;
                MissingEncoderHandler booleanFallback = JsonDataEncoderBuilder.e;
                booleanContext.add(bool);
                return;
        }
    }
}
