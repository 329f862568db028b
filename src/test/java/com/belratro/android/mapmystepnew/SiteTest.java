package com.belratro.android.mapmystepnew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SiteTest extends StubSite {

	@Test
	public void faqLoadsTheSitesFaqPage() {
		MapMyStep_Faq faq = Robolectric.buildActivity(MapMyStep_Faq.class).setup().get();
		WebView wv = (WebView) faq.findViewById(R.id.wv_about_contact);
		assertEquals(server.siteAddress() + "mobile/faq.htm", shadowOf(wv).getLastLoadedUrl());
	}
}
