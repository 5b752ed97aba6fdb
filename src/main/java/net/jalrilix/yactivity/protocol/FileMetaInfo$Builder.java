package net.jalrilix.yactivity.protocol;

import okio.ByteString;

/**
 * Setters chain and never validate. Nothing checks the sign or range of len and block.
 */
public final class FileMetaInfo$Builder extends com.squareup.wire.Message.Builder<FileMetaInfo>
{

    public FileMetaInfo$Builder()
    {
    }

    public FileMetaInfo$Builder(FileMetaInfo info)
    {
        // super copies the unknown fields. All five fields are copied only when info is non-null.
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

    public FileMetaInfo$Builder block(Integer block)
    {
        this.block = block;
        return this;
    }

    public FileMetaInfo build()
    {
        // Fails if sign, ext, len or block is still null. tm may remain unset.
        checkRequiredFields();
        return new FileMetaInfo(this);
    }

    public FileMetaInfo$Builder ext(String ext)
    {
        this.ext = ext;
        return this;
    }

    public FileMetaInfo$Builder len(Integer len)
    {
        this.len = len;
        return this;
    }

    public FileMetaInfo$Builder sign(ByteString sign)
    {
        this.sign = sign;
        return this;
    }

    public FileMetaInfo$Builder tm(Long tm)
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
