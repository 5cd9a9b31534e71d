/*
 * Backend replacement (stub), JUnit helper: "@Rule public final BackendRule backend = new BackendRule();"
 * brings the backend up (once per JVM) and gives each test the seed state afresh.
 */
package backend;

import org.junit.rules.ExternalResource;

public final class BackendRule extends ExternalResource {

    private Backend backend;

    @Override
    protected void before() {
        backend = Backend.start();
        backend.reset();
    }

    @Override
    protected void after() {
        try {
            backend.settle();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public State state() { return backend.state(); }
}
