/*
 * Calls the app's Retrofit API directly, without any screen, against the server TestSupport starts
 * and fills with users through TestSupport.register. Replies carry "True" or "False" as strings in
 * their status. One test checks that forgot password knows only registered emails; the other
 * follows an SOS request from creation to being closed once.
 */
package com.valvobex.travels.jabalpurtourism.retrofit_api;

import static org.junit.Assert.assertEquals;

import com.valvobex.travels.jabalpurtourism.TestSupport;
import com.valvobex.travels.jabalpurtourism.retrofit_api.models.SOSRequestResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Test
    public void forgotPasswordKnowsOnlyRegisteredEmails() throws Exception {
        TestSupport.startServer();
        TestSupport.register("Usha", "usha@example.com", "usha123");
        assertEquals("True", TestSupport.api().forgotPasword("usha@example.com").execute().body().getStatus());
        assertEquals("False", TestSupport.api().forgotPasword("nobody@example.com").execute().body().getStatus());
    }

    @Test
    public void anSosRequestIsRecordedAndClosedOnce() throws Exception {
        TestSupport.startServer();
        String userId = TestSupport.register("Vikram", "vikram@example.com", "vikram1");
        SOSRequestResponseModel sos = TestSupport.api().sosRequest("23.18", "79.95", "Open", userId).execute().body();
        assertEquals("True", sos.getStatus());
        // The new request's id comes back as the first entry of the response list.
        String sosId = sos.getSosDetailsModelArrayList().get(0).getId();
        // Only the user who sent the request can close it, and this refusal leaves it open for the
        // next call.
        assertEquals("False", TestSupport.api().updateSOS(sosId, "someone-else").execute().body().getStatus());
        assertEquals("SOS request closed.", TestSupport.api().updateSOS(sosId, userId).execute().body().getRes());
        // Closing it again fails because it is already closed.
        assertEquals("False", TestSupport.api().updateSOS(sosId, userId).execute().body().getStatus());
        // A user id the test never registered cannot send a request.
        assertEquals("False", TestSupport.api().sosRequest("23.18", "79.95", "Open", "999").execute().body().getStatus());
    }
}
