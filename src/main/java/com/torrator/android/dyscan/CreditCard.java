/*
 * Holds a scanned card's number, expiry, fraud flag, fraud scores and bounding boxes, and
 * serializes it through Android's Parcelable. writeToParcel writes the number, month and year, the
 * flag as an int, then the score count followed by key/value pairs. The private Parcel constructor
 * reads them back in exactly that order, so the two must change together. The bounding boxes are
 * not written, so a card rebuilt from a Parcel has them null.
 */
package com.torrator.android.dyscan;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class CreditCard implements Parcelable {

    public String cardNumber;
    public int expiryMonth;
    public int expiryYear;
    public boolean isFraud = false;
    public Rect cardNumberBoundingBox;
    public Rect dateBoundingBox;
    public Map<String, Double> fraudScores;

    public CreditCard(String cardNumber, int expiryMonth, int expiryYear, boolean isFraud,
                      Rect cardNumberBoundingBox, Rect dateBoundingBox, Map<String, Double> fraudScores) {
        this.cardNumber = cardNumber;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.isFraud = isFraud;
        this.cardNumberBoundingBox = cardNumberBoundingBox;
        this.dateBoundingBox = dateBoundingBox;
        this.fraudScores = fraudScores;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns at most the last four characters: "1234567" gives "4567", "12" gives "12", and a
     * null number gives "".
     */
    public String getLastFourDigitsOfCardNumber() {
        if (cardNumber != null) {
            int maxLength = Math.min(4, cardNumber.length());
            return cardNumber.substring(cardNumber.length() - maxLength);
        }
        return "";
    }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.cardNumber);
    dest.writeInt(this.expiryMonth);
    dest.writeInt(this.expiryYear);
    dest.writeInt(this.isFraud ? 1 : 0);
    // fraudScores must be non-null. The count is written first so that the reader knows how many
    // key/value pairs follow.
    dest.writeInt(this.fraudScores.size());
    for (Map.Entry item: this.fraudScores.entrySet()) {
      dest.writeString((String) item.getKey());
      dest.writeDouble(((Double)item.getValue()).doubleValue());
    }
  }

  /**
   * The Parcelable contract requires this static CREATOR to rebuild instances and arrays.
   */
  public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
    @Override
    public final CreditCard createFromParcel(Parcel in) {
      return new CreditCard(in);
    }

    @Override
    public final CreditCard[] newArray(int size) {
      return new CreditCard[size];
    }
  };

  private CreditCard(Parcel in) {
    this.isFraud = false;
    this.cardNumber = in.readString();
    this.expiryMonth = in.readInt();
    this.expiryYear = in.readInt();
    this.isFraud = in.readInt() != 0;
    // A new HashMap, so entry order from the writer is not kept.
    this.fraudScores = new HashMap();
    int size = in.readInt();
    for (int i = 0; i < size; i++) {
      this.fraudScores.put(in.readString(), Double.valueOf(in.readDouble()));
    }
  }
}
