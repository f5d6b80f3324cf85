package vsim.rti.interfaces;

/**
 * Used to project geographic points into a two dimensional plain.
 */
public interface Projection {

    /**
     * Convert geographic coordinates (longitude and latitude) into two dimensional coordinates (x and y).
     *
     * @param longitude Geographic longitude.
     * @param latitude  Geographic latitude.
     * @return An array with two entries containing x as first value and y as second value.
     */
    float[] project(double longitude, double latitude);

    /**
     * Converts two dimensional coordinates (x and y) into geographic coordinates (longitude and latitude).
     *
     * @param x x as first value.
     * @param y y as second value.
     * @return An array with two entries containing longitude as first value and latitude as second value.
     */
    double[] reproject(float x, float y);

}
