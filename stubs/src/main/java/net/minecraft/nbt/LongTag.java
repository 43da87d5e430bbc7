// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) { this.data = data; }

    public static LongTag valueOf(long data) { return new LongTag(data); }

    @Override
    public Number getAsNumber() { return data; }

    @Override
    public void write(DataOutput output) throws IOException { output.writeLong(data); }

    @Override
    public byte getId() { return TAG_LONG; }

    @Override
    public String getAsString() { return data + "L"; }
}
