package com.belratro.android.mapmystepnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SiteTest extends StubSite {
	/**
	 * Address of the empty-reply server, cached so that it is started once per JVM; it is never
	 * stopped.
	 */
	static String nothingSite;

	/**
	 * A site whose every SOAP reply is an empty response element, with no result value in it (as
	 * a .NET service writes a method's null result); started once.
	 */
	static synchronized String siteAnsweringNothing() throws IOException {
		if (nothingSite == null) {
			// Port 0 lets the system choose a free port; a backlog of 0 uses the system default.
			HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
			http.createContext("/", ex -> {
				// The reply must reuse the request's envelope namespace, because
				// HttpTransportSE.read rejects a root element outside the namespace it sent (ENV11
				// or ENV12). The (?s) flag lets . match across newlines, so the whole body
				// collapses to the captured xmlns:v value.
				String ns = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
						.replaceAll("(?s).*xmlns:v=\"([^\"]*)\".*", "$1");
				// Response has no child elements and no text, so HttpTransportSE.convert turns it
				// into a SoapObject with zero properties, not a String.
				byte[] out = ("<v:Envelope xmlns:v=\"" + ns + "\"><v:Body><Response xmlns=\"http://tempuri.org/\"/>"
						+ "</v:Body></v:Envelope>").getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(200, out.length);
				ex.getResponseBody().write(out);
				ex.close();
			});
			http.start();
			// The port is read back from the bound address, since 0 was only a request for any
			// free port.
			nothingSite = "http://localhost:" + http.getAddress().getPort() + "/";
		}
		return nothingSite;
	}

	@Test
	public void faqLoadsTheSitesFaqPage() {
		MapMyStep_Faq faq = Robolectric.buildActivity(MapMyStep_Faq.class).setup().get();
		WebView wv = (WebView) faq.findViewById(R.id.wv_about_contact);
		assertEquals(server.siteAddress() + "mobile/faq.htm", shadowOf(wv).getLastLoadedUrl());
	}

	@Test
	public void aboutUsLoadsTheSitesAboutPage() {
		MapMyStep_AboutUs about = Robolectric.buildActivity(MapMyStep_AboutUs.class).setup().get();
		WebView wv = (WebView) about.findViewById(R.id.wv_about_contact);
		assertEquals(server.siteAddress() + "mobile/aboutus.htm", shadowOf(wv).getLastLoadedUrl());
	}

	@Test
	public void newsShowsTheStoredAnnouncements() {
		String html = newsData();
		assertTrue(html, html.contains("NSTSE 2016 registrations open"));
		// Neither '#' nor '%' may appear anywhere in the data handed to the WebView.
		assertFalse(html.contains("#") || html.contains("%"));
	}

	@Test
	public void newsWithoutANetworkOrTheServerSaysSo() {
		Ipsum.siteAddress = "http://localhost:1/";
		assertEquals("Check internet connection", newsData());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("Check internet connection", newsData());
	}

	private String newsData() {
		MapMyStep_News news = Robolectric.buildActivity(MapMyStep_News.class).setup().get();
		idle();
		// getLastLoadData reads the HTML passed to loadData, because News shows stored text rather
		// than loading a URL.
		return shadowOf((WebView) news.findViewById(R.id.wv_about_contact)).getLastLoadData().data;
	}

	@Test
	public void contactUsShowsTheNumbersAndTappingOneCallsIt() {
		MapMyStep_ContactUs contact = Robolectric.buildActivity(MapMyStep_ContactUs.class).setup().get();
		idle();
		TextView mobile = (TextView) contact.findViewById(R.id.tv_mobile);
		assertEquals(View.VISIBLE, mobile.getVisibility());
		assertEquals("Call:\n080-41234567", ((TextView) contact.findViewById(R.id.tv_landline)).getText().toString());
		assertEquals(server.siteAddress() + "mobile/contactus.html",
				shadowOf((WebView) contact.findViewById(R.id.wv_about_contact)).getLastLoadedUrl());
		mobile.performClick();
		Intent call = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel: 9845012345", call.getDataString());
	}

	@Test
	public void contactUsHidesTheNumbersWhenTheServerCantBeReached() {
		Ipsum.siteAddress = "http://localhost:1/";
		MapMyStep_ContactUs contact = Robolectric.buildActivity(MapMyStep_ContactUs.class).setup().get();
		idle();
		// After a failed fetch, both the mobile number and the progress bar must be gone; a bar
		// left visible would fail the test.
		assertEquals(View.GONE, contact.findViewById(R.id.tv_mobile).getVisibility());
		assertEquals(View.GONE, contact.findViewById(R.id.ll_progressbar).getVisibility());
	}

	@Test
	public void enquiryIsStoredAndAnswered() {
		MapMyStep_Enquiry enquiry = fillEnquiry("Ravi Site", "Hill School");
		enquiry.findViewById(R.id.btn_senddetails).performClick();
		idle();
		// store.one matches a row by column/value pairs; EnquryType is the column name as the
		// store spells it.
		assertNotNull(server.store.one("enquiries", "Name", "Ravi Site", "EnquryType", "General"));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Thank you Ravi Site"));
	}

	@Test
	public void enquiryWithAnEmptyFieldIsNotSent() {
		// A school of a single space must count as empty, so no row may reach the store.
		MapMyStep_Enquiry enquiry = fillEnquiry("Meena Site", " ");
		enquiry.findViewById(R.id.btn_senddetails).performClick();
		idle();
		assertEquals("Fields cannot be empty", ShadowToast.getTextOfLatestToast());
		assertNull(server.store.one("enquiries", "Name", "Meena Site"));
	}

	@Test
	public void enquiryWhoseReplyHasNoValueFailsAndKeepsTheForm() throws Exception {
		// An empty SOAP result must give "Request failed" and leave the typed fields in place.
		Ipsum.siteAddress = siteAnsweringNothing();
		MapMyStep_Enquiry enquiry = fillEnquiry("Asha Site", "Hill School");
		enquiry.findViewById(R.id.btn_senddetails).performClick();
		idle();
		assertEquals("Request failed", ShadowToast.getTextOfLatestToast());
		assertEquals("Asha Site", text(enquiry, R.id.et_name));
	}

	/**
	 * Fills all six form fields; only the name and the school vary between callers.
	 */
	private MapMyStep_Enquiry fillEnquiry(String name, String school) {
		MapMyStep_Enquiry enquiry = Robolectric.buildActivity(MapMyStep_Enquiry.class).setup().get();
		type(enquiry, R.id.et_name, name);
		type(enquiry, R.id.et_address, "4 Park Street");
		type(enquiry, R.id.et_email, "parent@mail.test");
		type(enquiry, R.id.et_phone_no, "9000000001");
		type(enquiry, R.id.et_school, school);
		type(enquiry, R.id.et_details, "Which package suits Class 8?");
		return enquiry;
	}

}
