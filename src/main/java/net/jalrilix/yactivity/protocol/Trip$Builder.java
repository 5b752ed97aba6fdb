package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class Trip$Builder extends Message$Builder<Trip> {
  public Integer seri;

  public String title;

  public String content;

  public String image;

  public Trip$Builder() {
  }

  public Trip$Builder(Trip message) {
    super(message);
    // A null message leaves every field null, the same as the no-arg constructor.
    if (message == null) return;
    this.seri = message.seri;
    this.title = message.title;
    this.content = message.content;
    this.image = message.image;
  }

  @Override
  public Trip build() {
    // Fails while title, the one required field, is still null.
    checkRequiredFields();
    return new Trip(this);
  }

  public Trip$Builder content(String content) {
    this.content = content;
    return this;
  }

  public Trip$Builder image(String image) {
    this.image = image;
    return this;
  }

  public Trip$Builder seri(Integer seri) {
    this.seri = seri;
    return this;
  }

  public Trip$Builder title(String title) {
    this.title = title;
    return this;
  }
}
