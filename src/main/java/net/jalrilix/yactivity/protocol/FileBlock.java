/*
 * Defines an immutable Wire protobuf message with three required fields: the bytes sign at tag 1,
 * the uint32 index at tag 2 and the bytes content at tag 3. Values enter through the public
 * constructor or through a Builder whose build() rejects any unset field and then passes through
 * the package-private constructor. equals compares the fields with the null-safe helper, and
 * because okio ByteString compares and hashes by content, two blocks holding equal bytes are equal
 * and hash alike.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class FileBlock extends Message
{

    /**
     * Called by Builder.build() once all three fields are known to be non-null; the public
     * constructor below does no such check.
     */
    FileBlock(FileBlock.Builder builder)
    {
        this(builder.sign, builder.index, builder.content);
        setBuilder(builder);
    }

    public FileBlock(ByteString sign, Integer index, ByteString content)
    {
        this.sign = sign;
        this.index = index;
        this.content = content;
    }

    public boolean equals(Object obj)
    {
        boolean flag = true;
        if(obj != this)
        {
            if(!(obj instanceof FileBlock))
            {
                flag = false;
            } else
            {
                FileBlock block = (FileBlock)obj;
                if(!equals(sign, block.sign) || !equals(index, block.index) || !equals(content, block.content))
                    return false;
            }
        }
        return flag;
    }

    public int hashCode()
    {
        int j = hashCode;
        if(j == 0)
        {
            int i;
            if(sign != null)
                i = sign.hashCode();
            else
                i = 0;
            // Computes (h(sign) * 37 + h(index)) * 37 + h(content), with null counted as 0; for
            // example, with only index = 3 set, the result is (0 + 3) * 37 + 0 = 111.
            i *= 37;
            if(index != null)
                j = index.hashCode();
            else
                j = 0;
            i = (j + i) * 37;
            if(content != null)
                j = content.hashCode();
            else
                j = 0;
            i += j;
            hashCode = i;
            // The final sum goes into j because j still holds content's hash and is the value
            // returned.
            j = i;
        }
        return j;
    }

    public static final ByteString DEFAULT_SIGN;
    public static final Integer DEFAULT_INDEX = Integer.valueOf(0);
    public static final ByteString DEFAULT_CONTENT;
    @ProtoField(
        tag = 1,
        type = com.squareup.wire.Message.Datatype.BYTES,
        label = com.squareup.wire.Message.Label.REQUIRED
    )
    public final ByteString sign;
    /**
     * index is UINT32 on the wire but is held in a signed Integer, so values from 2^31 upward
     * appear negative.
     */
    @ProtoField(
        tag = 2,
        type = com.squareup.wire.Message.Datatype.UINT32,
        label = com.squareup.wire.Message.Label.REQUIRED
    )
    public final Integer index;
    @ProtoField(
        tag = 3,
        type = com.squareup.wire.Message.Datatype.BYTES,
        label = com.squareup.wire.Message.Label.REQUIRED
    )
    public final ByteString content;

    static 
    {
        // Both byte defaults are set to the zero-length ByteString.EMPTY; the constructors do not
        // apply them, so unset fields stay null.
        DEFAULT_SIGN = ByteString.EMPTY;
        DEFAULT_CONTENT = ByteString.EMPTY;
    }

    private static final long serialVersionUID = 0L;

    public static final class Builder extends com.squareup.wire.Message.Builder<FileBlock>
    {

        public Builder()
        {
        }

        public Builder(FileBlock block)
        {
            super(block);
            if(block != null)
            {
                // ByteString is immutable, so sharing these references with the source block means
                // neither side can see the other change.
                sign = block.sign;
                index = block.index;
                content = block.content;
            }
        }

        public FileBlock build()
        {
            // Throws if sign, index or content is null.
            checkRequiredFields();
            return new FileBlock(this);
        }

        public Builder content(ByteString content)
        {
            this.content = content;
            return this;
        }

        public Builder index(Integer index)
        {
            this.index = index;
            return this;
        }

        public Builder sign(ByteString sign)
        {
            this.sign = sign;
            return this;
        }

        public ByteString sign;
        public Integer index;
        public ByteString content;
    }
}
