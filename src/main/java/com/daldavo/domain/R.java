package com.daldavo.domain;

public final class R {
  private R() {}
}
