/*
 * JUnit runs startBackend before each test so the server exists before any screen calls
 * ApiControllers, and healBackend after it so a failure never leaks.
 */
package britevio.in.tworingz;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the test classes that talk to the backend replacement: it is started before each test,
 * and its failure hook is turned off after each.
 */
public abstract class BackendTest {

    @Before
    public void startBackend() throws Exception {
        App.server();
    }

    @After
    public void healBackend() throws Exception {
        App.server().fail(null, 0);
    }
}
