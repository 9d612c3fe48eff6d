/*
 * Scores four touch points by summing the shapeNumber of the four triangles made from them, built
 * once in the constructor and added in rectangleNumber.
 */
package dev.sh.sanghun.braille;

public class Rectangle {
    private Coordinate coordinate1;
    private Coordinate coordinate2;
    private Coordinate coordinate3;
    private Coordinate coordinate4;
    private Triangle triangle1;
    private Triangle triangle2;
    private Triangle triangle3;
    private Triangle triangle4;

    Rectangle(Coordinate coordinate1, Coordinate coordinate2, Coordinate coordinate3, Coordinate coordinate4){
        this.coordinate1 = coordinate1;
        this.coordinate2 = coordinate2;
        this.coordinate3 = coordinate3;
        this.coordinate4 = coordinate4;
        // These four are every way to pick three of the four points (123, 124, 234, 134), so each
        // point is in three triangles.
        triangle1 = new Triangle(coordinate1, coordinate2, coordinate3);
        triangle2 = new Triangle(coordinate1, coordinate2, coordinate4);
        triangle3 = new Triangle(coordinate2, coordinate3, coordinate4);
        triangle4 = new Triangle(coordinate1, coordinate3, coordinate4);
    }

    public int rectangleNumber(){
        return triangle1.shapeNumber() + triangle2.shapeNumber() + triangle3.shapeNumber() + triangle4.shapeNumber();
    }
}
