package com.flyco.banner.widget.Banner;

/*package*/ class BannerPlaceholder {
}
