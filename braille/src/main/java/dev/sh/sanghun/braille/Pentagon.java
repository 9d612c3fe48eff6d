/*
 * Scores five touch points by building a Triangle from every choice of three of them and adding up
 * their shapeNumber values. The ten triangles are created once in the constructor, and
 * pentagonNumber only sums their codes, so the order of the five points decides which corner each
 * point takes in a triangle but not which triples are built.
 */
package dev.sh.sanghun.braille;

public class Pentagon {
    private Coordinate coordinate1;
    private Coordinate coordinate2;
    private Coordinate coordinate3;
    private Coordinate coordinate4;
    private Coordinate coordinate5;
    private Triangle triangle1;
    private Triangle triangle2;
    private Triangle triangle3;
    private Triangle triangle4;
    private Triangle triangle5;
    private Triangle triangle6;
    private Triangle triangle7;
    private Triangle triangle8;
    private Triangle triangle9;
    private Triangle triangle10;

    Pentagon(Coordinate coordinate1, Coordinate coordinate2, Coordinate coordinate3, Coordinate coordinate4, Coordinate coordinate5){
        this.coordinate1 = coordinate1;
        this.coordinate2 = coordinate2;
        this.coordinate3 = coordinate3;
        this.coordinate4 = coordinate4;
        this.coordinate5 = coordinate5;
        // The triples run 123, 124, 125, 134, 135, 145, 234, 235, 245, 345, each subset once, so
        // every point appears in six triangles.
        triangle1 = new Triangle(coordinate1, coordinate2, coordinate3);
        triangle2 = new Triangle(coordinate1, coordinate2, coordinate4);
        triangle3 = new Triangle(coordinate1, coordinate2, coordinate5);
        triangle4 = new Triangle(coordinate1, coordinate3, coordinate4);
        triangle5 = new Triangle(coordinate1, coordinate3, coordinate5);
        triangle6 = new Triangle(coordinate1, coordinate4, coordinate5);
        triangle7 = new Triangle(coordinate2, coordinate3, coordinate4);
        triangle8 = new Triangle(coordinate2, coordinate3, coordinate5);
        triangle9 = new Triangle(coordinate2, coordinate4, coordinate5);
        triangle10 = new Triangle(coordinate3, coordinate4, coordinate5);
    }

    /**
     * Plain integer sum of the ten codes.
     */
    public int pentagonNumber(){
        return       triangle1.shapeNumber() + triangle2.shapeNumber() + triangle3.shapeNumber() + triangle4.shapeNumber() + triangle5.shapeNumber() + triangle6.shapeNumber() + triangle7.shapeNumber() + triangle8.shapeNumber() + triangle9.shapeNumber() + triangle10.shapeNumber();
    }
}
