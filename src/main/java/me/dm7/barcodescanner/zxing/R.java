package me.dm7.barcodescanner.zxing;

public final class R {
  public static final class color {
    /**  Color of the ViewFinderView's border 
         */
    public static final int viewfinder_border=0x7f05008d;
    /**  Color of the ViewFinderView's laser 
         */
    public static final int viewfinder_laser=0x7f05008e;
    /**  Color of the ViewFinderView's mask 
         */
    public static final int viewfinder_mask=0x7f05008f;
  }
  public static final class id {
    /**  Camera's view container 
         */
    public static final int camera_preview=0x7f080042;
    /**  ViewfinderView's ID 
         */
    public static final int view_finder_view=0x7f080179;
  }
  public static final class integer {
    /**  Number of pixels of the ViewFinderView's border length 
         */
    public static final int viewfinder_border_length=0x7f09000b;
    /**  Number of pixels of the ViewFinderView's border width 
         */
    public static final int viewfinder_border_width=0x7f09000c;
  }
  public static final class layout {
    /**  Merge layout 
         */
    public static final int merge_camera_preview_view_finder=0x7f0a0065;
  }
}
