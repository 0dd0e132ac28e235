// Stand-in for the TensorFlow Lite Interpreter (org.tensorflow:tensorflow-lite), whose native
// runtime cannot run a model on this JVM. It takes the model buffer and passes the input through
// unchanged, so run() fills an output of the input's shape.
package org.tensorflow.lite;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;

public final class Interpreter implements AutoCloseable {
    private ByteBuffer model;

    public Interpreter(ByteBuffer model) {
        // Any non-empty buffer is accepted here; TensorFlow Lite also requires a direct buffer in
        // native byte order or a memory-mapped file.
        if (model == null || !model.hasRemaining()) {
            throw new IllegalArgumentException("Model ByteBuffer is empty");
        }
        this.model = model;
    }

    public void run(Object input, Object output) {
        if (model == null) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
        copy(input, output);
    }

    private static void copy(Object input, Object output) {
        int length = Array.getLength(input);
        if (length != Array.getLength(output)) {
            throw new IllegalArgumentException("Output shape does not match input shape");
        }
        if (input.getClass().getComponentType().isPrimitive()) {
            System.arraycopy(input, 0, output, 0, length);
        } else {
            for (int i = 0; i < length; i++) {
                copy(Array.get(input, i), Array.get(output, i));
            }
        }
    }

    @Override
    public void close() {
        model = null;
    }
}
