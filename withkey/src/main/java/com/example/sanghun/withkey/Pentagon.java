/*
 * Builds one Triangle for every way of choosing three of five given points, then sums their
 * shapeNumber values into one count for the pentagon. The constructor builds all ten triangles up
 * front, so pentagonNumber only adds up the stored triangles.
 */
package com.example.sanghun.withkey;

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
        // The ten triples below are exactly the C(5,3) = 10 three-point subsets, each listed in
        // ascending index order, so no subset is missed or counted twice.
        this.triangle1 = new Triangle(coordinate1, coordinate2, coordinate3);
        this.triangle2 = new Triangle(coordinate1, coordinate2, coordinate4);
        this.triangle3 = new Triangle(coordinate1, coordinate2, coordinate5);
        this.triangle4 = new Triangle(coordinate1, coordinate3, coordinate4);
        this.triangle5 = new Triangle(coordinate1, coordinate3, coordinate5);
        this.triangle6 = new Triangle(coordinate1, coordinate4, coordinate5);
        this.triangle7 = new Triangle(coordinate2, coordinate3, coordinate4);
        this.triangle8 = new Triangle(coordinate2, coordinate3, coordinate5);
        this.triangle9 = new Triangle(coordinate2, coordinate4, coordinate5);
        this.triangle10 = new Triangle(coordinate3, coordinate4, coordinate5);
    }
    /**
     * The result depends only on how Triangle.shapeNumber scores each triple; for example, if four
     * of the ten triangles score 1 and the rest score 0, this returns 4.
     */
    public int pentagonNumber(){
        return triangle1.shapeNumber() + triangle2.shapeNumber() + triangle3.shapeNumber()+
                triangle4.shapeNumber() + triangle5.shapeNumber() + triangle6.shapeNumber()+
                triangle7.shapeNumber()+triangle8.shapeNumber()+triangle9.shapeNumber()+triangle10.shapeNumber();
    }
}
