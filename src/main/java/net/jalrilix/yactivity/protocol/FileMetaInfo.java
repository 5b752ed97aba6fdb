/*
 * Defines an immutable Wire protobuf message with five fields: the required sign (bytes, tag 1),
 * ext (string, tag 2), len and block (uint32, tags 3 and 4), and the optional tm (uint64, tag 5).
 * A Builder gathers them with chainable setters, and build() rejects a missing required field
 * before the package-private constructor copies all five and attaches the builder through
 * setBuilder. equals compares every field in order, and hashCode folds all five into a sum that is
 * cached in the inherited hashCode field. The sign field shares its bytes type and tag number with
 * FileBlock's sign.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class FileMetaInfo extends Message
{

    /**
     * Builder.build() reaches this only after its required check; the public constructor performs
     * no check and accepts null for any field.
     */
    FileMetaInfo(FileMetaInfo.Builder builder)
    {
        this(builder.sign, builder.ext, builder.len, builder.block, builder.tm);
        setBuilder(builder);
    }

    public FileMetaInfo(ByteString sign, String ext, Integer len, Integer block, Long tm)
    {
        this.sign = sign;
        this.ext = ext;
        this.len = len;
        this.block = block;
        this.tm = tm;
    }

    public boolean equals(Object obj)
    {
        boolean flag = true;
        if(obj != this)
        {
            if(!(obj instanceof FileMetaInfo))
            {
                flag = false;
            } else
            {
                FileMetaInfo info = (FileMetaInfo)obj;
                // The first field that differs ends the comparison; null fields match only other
                // nulls.
                if(!equals(sign, info.sign) || !equals(ext, info.ext) || !equals(len, info.len) || !equals(block, info.block) || !equals(tm, info.tm))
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
            // Adds h(sign), h(ext), h(len), h(block) and h(tm) from left to right, multiplying the
            // running total by 37 before each addition, with null counted as 0. With only ext =
            // "a", the total goes 0, then 97 * 37 = 3589, then 132793, then 4913341, and tm adds
            // 0, giving 4913341.
            i *= 37;
            if(ext != null)
                j = ext.hashCode();
            else
                j = 0;
            i = (j + i) * 37;
            if(len != null)
                j = len.hashCode();
            else
                j = 0;
            i = (j + i) * 37;
            if(block != null)
                j = block.hashCode();
            else
                j = 0;
            i = (j + i) * 37;
            if(tm != null)
                j = tm.hashCode();
            else
                j = 0;
            i += j;
            hashCode = i;
            // j is reassigned because it still holds tm's hash and is what the method returns.
            j = i;
        }
        return j;
    }

    public static final ByteString DEFAULT_SIGN;
    public static final String DEFAULT_EXT = "";
    public static final Integer DEFAULT_LEN = Integer.valueOf(0);
    public static final Integer DEFAULT_BLOCK = Integer.valueOf(0);
    public static final Long DEFAULT_TM = Long.valueOf(0L);
    @ProtoField(
        tag = 1,
        type = com.squareup.wire.Message.Datatype.BYTES,
        label = com.squareup.wire.Message.Label.REQUIRED
    )
    public final ByteString sign;
    @ProtoField(
        tag = 2,
        type = com.squareup.wire.Message.Datatype.STRING,
        label = com.squareup.wire.Message.Label.REQUIRED
    )
    public final String ext;
    /**
     * len and block are UINT32 on the wire but are held in signed Integers, so values of 2^31 or
     * more appear negative.
     */
    @ProtoField(
        tag = 3,
        type = com.squareup.wire.Message.Datatype.UINT32,
        label = com.squareup.wire.Message.Label.REQUIRED
    )
    public final Integer len;
    @ProtoField(
        tag = 4,
        type = com.squareup.wire.Message.Datatype.UINT32,
        label = com.squareup.wire.Message.Label.REQUIRED
    )
    public final Integer block;
    /**
     * tm is the only optional field: build() succeeds without it, and it then stays null. As
     * UINT64 in a signed Long, values of 2^63 and above read as negative.
     */
    @ProtoField(
        tag = 5,
        type = com.squareup.wire.Message.Datatype.UINT64
    )
    public final Long tm;

    static 
    {
        // DEFAULT_SIGN gets its ByteString.EMPTY value here, while the other defaults are set
        // inline where they are declared.
        DEFAULT_SIGN = ByteString.EMPTY;
    }

    private static final long serialVersionUID = 0L;

    public static final class Builder extends com.squareup.wire.Message.Builder<FileMetaInfo>
    {

        public Builder()
        {
        }

        public Builder(FileMetaInfo info)
        {
            super(info);
            if(info != null)
            {
                sign = info.sign;
                ext = info.ext;
                len = info.len;
                block = info.block;
                tm = info.tm;
            }
        }

        public Builder block(Integer block)
        {
            this.block = block;
            return this;
        }

        public FileMetaInfo build()
        {
            // Throws unless sign, ext, len and block are all non-null; tm is not checked.
            checkRequiredFields();
            return new FileMetaInfo(this);
        }

        public Builder ext(String ext)
        {
            this.ext = ext;
            return this;
        }

        public Builder len(Integer len)
        {
            this.len = len;
            return this;
        }

        public Builder sign(ByteString sign)
        {
            this.sign = sign;
            return this;
        }

        public Builder tm(Long tm)
        {
            this.tm = tm;
            return this;
        }

        public ByteString sign;
        public String ext;
        public Integer len;
        public Integer block;
        public Long tm;
    }
}
