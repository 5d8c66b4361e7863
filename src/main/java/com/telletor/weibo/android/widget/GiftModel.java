package com.telletor.weibo.android.widget;

/**
 * A gift to show in a banner: which gift, how many, and who sent it when.
 */
public class GiftModel {
    public String giftId;
    public String giftName;
    /**
     * Added to, not replaced, when a matching gift joins a banner already showing.
     */
    public int giftCount;
    public String giftPic;
    public String sendUserId;
    public String sendUserName;
    public String sendUserPic;
    public long sendGiftTime;

    public GiftModel(String giftId, String giftName, int giftCount, String giftPic, String sendUserId,
                     String sendUserName, String sendUserPic, long sendGiftTime) {
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftCount = giftCount;
        this.giftPic = giftPic;
        this.sendUserId = sendUserId;
        this.sendUserName = sendUserName;
        this.sendUserPic = sendUserPic;
        this.sendGiftTime = sendGiftTime;
    }

    /** Same gift from the same sender: shown as one banner with a count. */
    boolean sameAs(GiftModel other) {
        // Both ids must be non-null, so gifts with a null giftId or sendUserId never merge. The
        // count, names and time play no part.
        return other != null && giftId != null && giftId.equals(other.giftId)
                && sendUserId != null && sendUserId.equals(other.sendUserId);
    }
}
