/*
 * Bundles a TravelNote with its Praises and a repeated list of Comment messages in one Wire
 * message, assembled through the nested Builder. None of the three fields is required, so build()
 * does no checks.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TravelNoteEx extends Message {

  private static final long serialVersionUID = 0L;
  public static final List<Comment> DEFAULT_COMMENT = Collections.emptyList();
  @ProtoField(tag = 1)
  public final TravelNote note;
  @ProtoField(tag = 2)
  public final Praises praises;
  @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = Comment.class)
  public final List<Comment> comment;

  public TravelNoteEx(TravelNote note, Praises praises, List<Comment> comment) {
    this.note = note;
    this.praises = praises;
    // note and praises are kept by reference; only the comment list goes through immutableCopyOf.
    this.comment = immutableCopyOf(comment);
  }

  TravelNoteEx(TravelNoteEx.Builder builder) {
    this(builder.note, builder.praises, builder.comment);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TravelNoteEx)) {
      return false;
    }
    TravelNoteEx other = (TravelNoteEx) o;
    return equals(note, other.note) && equals(praises, other.praises) && equals(comment, other.comment);
  }

  @Override
  public int hashCode() {
    // Returns the cached value when it is nonzero. Otherwise it combines note, praises and the
    // comment list with the multiply-by-37 scheme, where a null message counts 0 and a null list
    // counts 1. With all three null the result is (0*37+0)*37+1 = 1.
    int result = hashCode;
    if (result != 0) {
      return result;
    } else {
      result = note != null ? note.hashCode() : 0;
      result = result * 37 + (praises != null ? praises.hashCode() : 0);
      result = result * 37 + (comment != null ? comment.hashCode() : 1);
      return hashCode = result;
    }
  }

  public static final class Builder extends Message.Builder<TravelNoteEx> {

    public TravelNote note;
    public Praises praises;
    public List<Comment> comment;

    public Builder() {
    }

    /**
     * References to note and praises are shared with the source message; only the comment list
     * goes through copyOf. A null message leaves all three fields null.
     */
    public Builder(TravelNoteEx message) {
      super(message);
      if (message == null) return;
      this.note = message.note;
      this.praises = message.praises;
      this.comment = TravelNoteEx.copyOf(message.comment);
    }

    public Builder note(TravelNote note) {
      this.note = note;
      return this;
    }

    public Builder praises(Praises praises) {
      this.praises = praises;
      return this;
    }

    public Builder comment(List<Comment> comment) {
      this.comment = checkForNulls(comment);
      return this;
    }

    @Override
    public TravelNoteEx build() {
      return new TravelNoteEx(this);
    }
  }
}
