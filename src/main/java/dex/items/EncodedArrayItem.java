/*
 * Wraps one ArrayData value as a dex item: readFrom encodes it into a cached byte array and
 * records that length as the write size, and encode later emits either those cached bytes or, when
 * annotation is verbose, a fresh annotated encoding. Hashing and ordering depend only on the
 * wrapped array.
 */
package dex.items;

import java.util.Objects;
import constants.ArrayData;
import output.AnnotatedOutput;
import output.ByteArrayOutput;

/**
 * Representation of an {@code encoded_array_item}, which holds an encoded array.
 */
public final class EncodedArrayItem extends Item {
    /** {@code non-null;} the array itself */
    private final ArrayData array;

    /** {@code null-ok;} encoded form, as a {@code byte[]} */
    private byte[] encodedBytes;

    /**
     * Constructs an instance.
     *
     * @param array {@code non-null;} the array to represent.
     */
    public EncodedArrayItem(ArrayData array) {
        super(1, -1);

        Objects.requireNonNull(array, "array == null");

        this.array = array;
        this.encodedBytes = null;
    }

    @Override
    public int hashCode() {
        return this.array.hashCode();
    }

    @Override
    protected void encode(DexWriter out, AnnotatedOutput anno) {

        if (anno.isVerbose()) {
            anno.annotate(0, typeName() + " encoded array");
            new ArrayEncoder(out, anno).encodeArray(array, true);
        } else {
            // Relies on readFrom having run first; before that encodedBytes is still null.
            anno.write(this.encodedBytes);
        }
    }

    @Override
    public ItemType getItemType() {
        return ItemType.TYPE_ENCODED_ARRAY_ITEM;
    }

    @Override
    protected int compareItem(Item other) {
        // The cast assumes other is also an EncodedArrayItem; any other item type throws
        // ClassCastException.
        EncodedArrayItem otherItem = ((EncodedArrayItem) other);

        return this.array.compareTo(otherItem.array);
    }

    @Override
    protected void readFrom(DexReader out, int type) {
        ByteArrayOutput raw = new ByteArrayOutput();

        // Encodes with false as the second argument, where the verbose path in encode passes true.
        new ArrayEncoder(out.getDataInput(), raw).encodeArray(this.array, false);
        this.encodedBytes = raw.toByteArray();
        this.setWriteSize(this.encodedBytes.length);
    }

    @Override
    public String toHumanString() {
        return array.toHumanString();
    }

    @Override
    public void writeTo(DexWriter out) {
        ArrayEncoder.addContents(out, this.array);
    }
}
