/* Part of the AMap navigation stand-in (com.amap.api.navi.AmapNaviParams): what the route page is asked to show. */
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    private final Poi start, end;
    private final List<Poi> ways;
    private final AmapNaviType naviType;
    private final AmapPageType pageType;
    private AmapNaviTheme theme = AmapNaviTheme.BLUE;
    private boolean useInnerVoice;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType, AmapPageType pageType) {
        this.start = start;
        this.ways = ways;
        this.end = end;
        this.naviType = naviType;
        this.pageType = pageType;
    }

    /** Only the destination; the page starts from the current position. */
    public AmapNaviParams(Poi end) {
        this(null, null, end, AmapNaviType.DRIVER, AmapPageType.ROUTE);
    }

    public Poi getStart() { return start; }

    public Poi getEnd() { return end; }

    public AmapNaviType getNaviType() { return naviType; }

    public AmapPageType getPageType() { return pageType; }

    public AmapNaviTheme getTheme() { return theme; }

    public void setTheme(AmapNaviTheme theme) { this.theme = theme; }

    public boolean isUseInnerVoice() { return useInnerVoice; }

    public void setUseInnerVoice(boolean b) { useInnerVoice = b; }
}
