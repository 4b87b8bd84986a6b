/*
 * Declares an empty class with no fields or methods.
 */
package hsp.kojaro.view.component.DetailPage;

public class NearbyComponent {

}
