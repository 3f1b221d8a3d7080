/*
 * Record of a city and its state, code, coordinates and height.
 */
package struct;

public class StructIran {
    public int id;
    public String city;
    public String iranCode;
    public String state;
    public int lShow;
    public int main;
    public double lat;
    public double lon;
    public double height;
}
