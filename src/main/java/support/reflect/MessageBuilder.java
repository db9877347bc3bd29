/*
 * Contract for a message that takes a config holder, then writes itself to a ProtoWriter.
 */
package support.reflect;

import app.codec.reader.TaggedHolder;

public interface MessageBuilder {
    public MessageBuilder withConfig(TaggedHolder config);
    public void writeTo(ProtoWriter writer);
}
