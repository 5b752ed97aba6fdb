package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

public final class TravelNoteEx$Builder extends Message$Builder<TravelNoteEx> {

  public TravelNote note;
  public Praises praises;
  public List<Comment> comment;

  public TravelNoteEx$Builder() {
  }

  /**
   * Only the comment list is copied. The note and praises are shared with the source message.
   */
  public TravelNoteEx$Builder(TravelNoteEx message) {
    super(message);
    if (message == null) return;
    this.note = message.note;
    this.praises = message.praises;
    this.comment = TravelNoteEx.copyOf(message.comment);
  }

  public TravelNoteEx$Builder note(TravelNote note) {
    this.note = note;
    return this;
  }

  public TravelNoteEx$Builder praises(Praises praises) {
    this.praises = praises;
    return this;
  }

  public TravelNoteEx$Builder comment(List<Comment> comment) {
    // A list holding a null comment is rejected here, because a repeated field cannot encode null.
    this.comment = checkForNulls(comment);
    return this;
  }

  @Override
  public TravelNoteEx build() {
    return new TravelNoteEx(this);
  }
}
