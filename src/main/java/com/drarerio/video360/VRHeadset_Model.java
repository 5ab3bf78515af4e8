/*
 * Holds one product or order line as plain strings, price and sponsor flag included, set once by
 * the constructor and then only read.
 */
package com.drarerio.video360;

/**
 * A product of the VR shop, or an ordered one; stored with Gson in the offline caches.
 */
public class VRHeadset_Model {
    /**
     * Gson maps these field names to JSON keys, so renaming one leaves it null when older cached
     * entries are read back.
     */
    private String p_id;
    private String vr_name;
    private String vr_desc;
    private String vr_price;
    private String image1;
    private String image2;
    private String type;
    private String is_sponsored;

    /**
     * All eight arguments are strings, so swapping two still compiles; keep the order the callers
     * use.
     */
    public VRHeadset_Model(String p_id, String vr_name, String vr_desc, String vr_price, String image1, String image2,
                           String type, String is_sponsored) {
        this.p_id = p_id;
        this.vr_name = vr_name;
        this.vr_desc = vr_desc;
        this.vr_price = vr_price;
        this.image1 = image1;
        this.image2 = image2;
        this.type = type;
        this.is_sponsored = is_sponsored;
    }

    public String getP_id() { return p_id; }
    public String getVr_name() { return vr_name; }
    public String getVr_desc() { return vr_desc; }
    public String getVr_price() { return vr_price; }
    public String getImage1() { return image1; }
    public String getImage2() { return image2; }
    public String getType() { return type; }
    public String getIs_sponsored() { return is_sponsored; }
}
