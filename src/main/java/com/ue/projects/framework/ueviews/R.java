package com.ue.projects.framework.ueviews;

public final class R {
	private R(){}

	public static final class attr {
		private attr() {}
		public static final int allCaps = 0x7f040035;
		public static final int borderType = 0x7f04008b;
		public static final int gif_button = 0x7f04024f;
		public static final int gif_progress = 0x7f040250;
		public static final int gif_webview_background = 0x7f040251;
		public static final int otherScaleType = 0x7f0403c0;
		public static final int shape_color = 0x7f040466;
		public static final int shape_form = 0x7f040467;
		public static final int shape_separation_size = 0x7f040468;
		public static final int shape_size = 0x7f040469;
		public static final int triangle_size = 0x7f040591;
		public static final int triangles_color = 0x7f040592;
		public static final int typeFont = 0x7f040598;
	}

	public static final class color {
		private color() {}
		public static final int DEFAULT_COLOR_MATERIAL = 0x7f060000;
	}

	public static final class dimen {
		private dimen() {}
		public static final int fab_elevation_lollipop = 0x7f07010a;
		public static final int fab_shadow_size = 0x7f07010c;
		public static final int fab_size_mini = 0x7f07010d;
		public static final int fab_size_normal = 0x7f07010e;
	}

	public static final class drawable {
		private drawable() {}
		public static final int fab_shadow = 0x7f08011d;
		public static final int fab_shadow_mini = 0x7f08011e;
		public static final int ic_gif = 0x7f08013f;
	}

	public static final class id {
		private id() {}
		public static final int CIRCLES = 0x7f0a0003;
		public static final int COMPLETE_TRIANGLE = 0x7f0a0004;
		public static final int CROP_CENTRE = 0x7f0a0005;
		public static final int CROP_TOP = 0x7f0a0006;
		public static final int DIAMONS = 0x7f0a0008;
		public static final int MEDIUM_TRIANGLE = 0x7f0a000a;
		public static final int NONE = 0x7f0a000c;
		public static final int SQUARES = 0x7f0a0012;
	}

	public static final class styleable {
		private styleable() {}
		public static final int[] TextViewCustomFont = {0x7f040035, 0x7f040598};
		public static final int TextViewCustomFont_allCaps = 0;
		public static final int TextViewCustomFont_typeFont = 1;
		public static final int[] UE169MeasuredImageView = {0x7f0403c0};
		public static final int UE169MeasuredImageView_otherScaleType = 0;
		public static final int[] UEGifView = {0x7f04024f, 0x7f040250, 0x7f040251};
		public static final int UEGifView_gif_button = 0;
		public static final int UEGifView_gif_progress = 1;
		public static final int UEGifView_gif_webview_background = 2;
		public static final int[] UETrianglesShapeView = {0x7f04008b, 0x7f040591, 0x7f040592};
		public static final int UETrianglesShapeView_borderType = 0;
		public static final int UETrianglesShapeView_triangle_size = 1;
		public static final int UETrianglesShapeView_triangles_color = 2;
		public static final int[] UEUnderlineView = {0x7f040466, 0x7f040467, 0x7f040468, 0x7f040469};
		public static final int UEUnderlineView_shape_color = 0;
		public static final int UEUnderlineView_shape_form = 1;
		public static final int UEUnderlineView_shape_separation_size = 2;
		public static final int UEUnderlineView_shape_size = 3;
	}
}
