/*
 * Interface for the login screen; it declares no methods, so any class can implement it.
 */
package app.login.view;

public interface LoginView {
}
