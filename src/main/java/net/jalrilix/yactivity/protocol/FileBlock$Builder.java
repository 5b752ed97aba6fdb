package net.jalrilix.yactivity.protocol;

import okio.ByteString;

public final class FileBlock$Builder extends com.squareup.wire.Message.Builder<FileBlock>
{

    public FileBlock$Builder()
    {
    }

    public FileBlock$Builder(FileBlock block)
    {
        // Unknown fields come from super. The three fields are copied only for a non-null block.
        super(block);
        if(block != null)
        {
            sign = block.sign;
            index = block.index;
            content = block.content;
        }
    }

    public FileBlock build()
    {
        // Fails while sign, index or content is null. The setters do not check length or range.
        checkRequiredFields();
        return new FileBlock(this);
    }

    public FileBlock$Builder content(ByteString content)
    {
        this.content = content;
        return this;
    }

    public FileBlock$Builder index(Integer index)
    {
        this.index = index;
        return this;
    }

    public FileBlock$Builder sign(ByteString sign)
    {
        this.sign = sign;
        return this;
    }

    public ByteString sign;
    public Integer index;
    public ByteString content;
}
