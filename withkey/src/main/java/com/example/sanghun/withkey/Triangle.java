/*
 * Classifies three points by the triangle they form and returns a power-of-two code, or -1 when
 * nothing matches. The constructor measures the sides, gets the cosine of the largest angle by the
 * law of cosines and builds the two edge vectors leaving that angle's vertex. shapeNumber compares
 * those vectors and the sides with the x-axis through WithKeyBoard.getCos, whose results the band
 * checks read as cosines.
 */
package com.example.sanghun.withkey;

import android.util.Log;

public class Triangle {
    /**
     * Each length is named for the vertex it faces: length1 joins coordinate2 and coordinate3, and
     * so on.
     */
    private double length1;
    private double length2;
    private double length3;
    /**
     * compareAngleCos is scratch reused inside shapeNumber; biggestAngleCos belongs to the angle
     * opposite the longest side, the largest angle.
     */
    private double compareAngleCos, biggestAngleCos;
    private int longIndex;
    private Coordinate coordinate1;
    private Coordinate coordinate2;
    private Coordinate coordinate3;
    /**
     * Edge vectors from the largest angle's vertex to the other two points, and their sum.
     */
    private Coordinate sumVectorElement1;
    private Coordinate sumVectorElement2;
    private Coordinate sumVector;
    private Coordinate Xaxis = new Coordinate(1, 0);
    private Coordinate Yaxis = new Coordinate(0, 1);

    Triangle(Coordinate coordinate1, Coordinate coordinate2, Coordinate coordinate3){
        this.coordinate1 = coordinate1;
        this.coordinate2 = coordinate2;
        this.coordinate3 = coordinate3;
        length1 = getLength(coordinate2, coordinate3);
        length2 = getLength(coordinate1, coordinate3);
        length3 = getLength(coordinate1, coordinate2);
        longIndex = getLongest();
        // Law of cosines at the vertex opposite the longest side: sides 3, 4, 5 with length3 = 5
        // give (9 + 16 - 25) / 24 = 0, a right angle at coordinate3. If two points coincide the
        // divisor is zero and the result can be NaN, which fails every band check.
        if( longIndex == 1){
            biggestAngleCos = (length2*length2 + length3*length3 - length1*length1)/(length2*2*length3);
        }
        else if( longIndex == 2){
            biggestAngleCos = (length3*length3 + length1*length1 - length2*length2)/(length3*2*length1);
        }
        else if( longIndex == 3){
            biggestAngleCos = (length1*length1 + length2*length2 - length3*length3)/(length1*2*length2);
        }
        sumVectors();
    }

    public double getLength1() {
        return length1;
    }

    public double getLength2() {
        return length2;
    }

    public double getLength3() {
        return length3;
    }

    public Coordinate getSumVector() {
        return sumVector;
    }

    public double getLength(Coordinate A, Coordinate B){
        return Math.sqrt((A.getX()-B.getX())*(A.getX()-B.getX())+(A.getY()-B.getY())*(A.getY()-B.getY()));
    }

    /**
     * The sum of the two edges is twice the vector from the vertex to the midpoint of the opposite
     * side, so it points into the triangle.
     */
    public void sumVectors(){
        if(longIndex == 1) {
            sumVectorElement1 = new Coordinate(coordinate2.getX() - coordinate1.getX(), coordinate2.getY() - coordinate1.getY());
            sumVectorElement2 = new Coordinate(coordinate3.getX() - coordinate1.getX(), coordinate3.getY() - coordinate1.getY());
        }
        else if(longIndex == 2) {
            sumVectorElement1 = new Coordinate(coordinate1.getX() - coordinate2.getX(), coordinate1.getY() - coordinate2.getY());
            sumVectorElement2 = new Coordinate(coordinate3.getX() - coordinate2.getX(), coordinate3.getY() - coordinate2.getY());
        }
        else if(longIndex == 3) {
            sumVectorElement1 = new Coordinate(coordinate1.getX() - coordinate3.getX(), coordinate1.getY() - coordinate3.getY());
            sumVectorElement2 = new Coordinate(coordinate2.getX() - coordinate3.getX(), coordinate2.getY() - coordinate3.getY());
        }
        sumVector = new Coordinate(sumVectorElement1.getX()+sumVectorElement2.getX(), sumVectorElement1.getY()+sumVectorElement2.getY());
    }

    /**
     * Ties go to the later index: equal length1 and length2 fall to comparing length2 with
     * length3, and three equal sides give 3.
     */
    private int getLongest() {
        return length1 > length2 ? (length1 > length3 ? 1 : 3) : (length2 > length3 ? 2 : 3);
    }

    /**
     * Cases are tried in order (right, straight, about 135 degrees, anything else); only the first
     * matching case runs, and if it finds no direction the result is -1.
     */
    public int shapeNumber(){
        Log.d("withkey", "큰각 코사인 = " + biggestAngleCos );
        Coordinate side1, side2;
        // side1 is the edge more horizontal than vertical; when |x| equals |y| the second edge
        // becomes side1.
        if(abs(sumVectorElement1.getX()) > abs(sumVectorElement1.getY())){
            side1 = sumVectorElement1;
            side2 = sumVectorElement2;
        }
        else{
            side1 = sumVectorElement2;
            side2 = sumVectorElement1;
        }

        // Quadrant of sumVector picks a pair of codes and side2 longer than 1.5 times side1 picks
        // the higher one. Vertex (0,0) with (10,0) and (0,20): side1 (10,0), side2 (0,20),
        // sumVector (10,20), and 20 > 15 gives 2. A zero component in sumVector matches no
        // quadrant and yields -1.
        if( is90(biggestAngleCos) && is90(WithKeyBoard.getCos(Xaxis, side2))){
            if(sumVector.getX()<0 && sumVector.getY()<0) {
                return length(side2) > length(side1)*1.5 ? 128 : 64;
            }
            else if(sumVector.getX()<0 && sumVector.getY()>0) {
                return length(side2) > length(side1)*1.5 ? 8 : 4;
            }
            else if(sumVector.getX()>0 && sumVector.getY()>0) {
                return length(side2) > length(side1)*1.5 ? 2 : 1;
            }
            else if(sumVector.getX()>0 && sumVector.getY()<0) {
                return length(side2) > length(side1)*1.5 ? 32 : 16;
            }
        }

        else if(is180(biggestAngleCos)){
            // Nearly collinear points are coded only when the line from coordinate2 to coordinate1
            // is near vertical.
            compareAngleCos = WithKeyBoard.getCos(Xaxis, new Coordinate(coordinate1.getX() - coordinate2.getX(), coordinate1.getY() - coordinate2.getY()));
            if(is90(compareAngleCos))
                return 4096;
        }

        else if(is135(biggestAngleCos)){
            // side1: upper vector, side2: lower vector
            if(sumVectorElement1.getY()<0) {
                side1 = sumVectorElement1;
                side2 = sumVectorElement2;
            }
            else{
                side1 = sumVectorElement2;
                side2 = sumVectorElement1;
            }
            // A vertical upper edge with the lower one in the 115-155 or 25-65 band gives 256 or
            // 512; an upper edge in either slanted band needs a vertical lower edge for 1024 or
            // 2048.
            compareAngleCos = WithKeyBoard.getCos(Xaxis, side1);
                if(is90(compareAngleCos)) {
                    compareAngleCos = WithKeyBoard.getCos(Xaxis, side2);

                    if (is115to155(compareAngleCos))
                        return 256;
                    else if (is25to65(compareAngleCos))
                        return 512;
                }

                else if(is25to65(compareAngleCos)){
                    compareAngleCos = WithKeyBoard.getCos(Xaxis, side2);
                    if (is90(compareAngleCos))
                        return 1024;
                }

                else if(is115to155(compareAngleCos)){
                    compareAngleCos = WithKeyBoard.getCos(Xaxis, side2);
                    if (is90(compareAngleCos))
                        return 2048;
                }

        }

        else {
            // Each side is tried in turn (1-2, 1-3, 2-3): if near vertical, the direction from its
            // midpoint to the third point decides, the is0 band giving 8192 and the is180 band
            // 16384, and the first hit ends the search.
            compareAngleCos = WithKeyBoard.getCos(Xaxis, new Coordinate(coordinate1.getX() - coordinate2.getX(), coordinate1.getY() - coordinate2.getY()));
            if (is90(compareAngleCos)) {
                compareAngleCos = WithKeyBoard.getCos(Xaxis, new Coordinate(coordinate3.getX() - (coordinate1.getX() + coordinate2.getX()) / 2, coordinate3.getY() - (coordinate1.getY() + coordinate2.getY()) / 2));
                if (is0(compareAngleCos))
                    return 8192;
                else if (is180(compareAngleCos))
                    return 16384;
            }
            compareAngleCos = WithKeyBoard.getCos(Xaxis, new Coordinate(coordinate1.getX() - coordinate3.getX(), coordinate1.getY() - coordinate3.getY()));
            if (is90(compareAngleCos)) {
                compareAngleCos = WithKeyBoard.getCos(Xaxis, new Coordinate(coordinate2.getX() - (coordinate1.getX() + coordinate3.getX()) / 2, coordinate2.getY() - (coordinate1.getY() + coordinate3.getY()) / 2));
                if (is0(compareAngleCos))
                    return 8192;
                else if (is180(compareAngleCos))
                    return 16384;
            }
            compareAngleCos = WithKeyBoard.getCos(Xaxis, new Coordinate(coordinate2.getX() - coordinate3.getX(), coordinate2.getY() - coordinate3.getY()));
            if (is90(compareAngleCos)) {
                compareAngleCos = WithKeyBoard.getCos(Xaxis, new Coordinate(coordinate1.getX() - (coordinate2.getX() + coordinate3.getX()) / 2, coordinate1.getY() - (coordinate2.getY() + coordinate3.getY()) / 2));
                if (is0(compareAngleCos))
                    return 8192;
                else if (is180(compareAngleCos))
                    return 16384;
            }
        }
        return -1;
    }

    /**
     * These are cosine bands with strict bounds, except that is0 takes 1 and is180 takes -1. is0
     * is within about 10 degrees (cos 10° ≈ 0.985).
     * is90 is within 15 degrees of a right angle (cos 75° ≈ 0.259). is135 covers 125 to 145
     * degrees. is180 is within 20 degrees of a straight angle (cos 160° ≈ -0.940).
     */
    private boolean is0(double cos){
        return (cos>0.984 && cos<=1);
    }
    /**
     * Band of about 35 to 55 degrees (cos 55° ≈ 0.574, cos 35° ≈ 0.819).
     */
    private boolean is45(double cos){
        return (cos>0.573 && cos<0.819);
    }
    private boolean is90(double cos){
        return (cos>-0.258 && cos<0.258);
    }
    private boolean is135(double cos){
        return (cos>-0.819 && cos<-0.573);
    }
    private boolean is180(double cos){
        return (cos < -0.939 && cos >= -1);
    }
    /**
     * Strict band between cos 25° ≈ 0.906 and cos 65° ≈ 0.423; is115to155 is its mirror for obtuse
     * angles.
     */
    private boolean is25to65(double cos){ return (cos < 0.906 && cos > 0.422 ); }
    private boolean is115to155(double cos){ return (cos > -0.906 && cos < -0.422 ); }
    private double abs (double value){
        return value > 0 ? value : -value;
    }
    /**
     * Euclidean length, used for the 1.5 ratio test.
     */
    private double length(Coordinate coordinate){
        return Math.sqrt(coordinate.getX()*coordinate.getX() + coordinate.getY()*coordinate.getY());
    }
}
