/*
 * Fallback object encoder that accepts no value: encode always throws EncodingException naming the
 * value's canonical class, e.g. "Couldn't find encoder for type java.util.UUID" for a UUID.
 */
package json.encoding;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

public final class MissingEncoderHandler implements ObjectEncoder {
    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object obj, Object encoderContext) {
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) encoderContext;
        MissingEncoderHandler missingEncoderHandler = JsonDataEncoderBuilder.e;
        // A null value throws NullPointerException from getClass() instead.
        throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }
}
