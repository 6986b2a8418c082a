// Stand-in for Minecraft's StreamCodec (1.21.1): encodes a value into a buffer and decodes it back.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> extends StreamDecoder<B, V>, StreamEncoder<B, V> {
    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<>() {
            @Override
            public void encode(B buffer, V value) { encoder.encode(buffer, value); }

            @Override
            public V decode(B buffer) { return decoder.decode(buffer); }
        };
    }
}
