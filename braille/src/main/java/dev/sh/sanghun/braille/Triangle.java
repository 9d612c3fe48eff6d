/*
 * Sorts the shape made by three touch points into one of fifteen power-of-two codes, or -1 when
 * none matches. The constructor measures the sides, finds the longest, takes the cosine of the
 * opposite (largest) angle by the law of cosines, and builds two edge vectors from that angle's
 * vertex and their sum. shapeNumber then compares the largest angle and the directions of these
 * vectors against the x axis, using BrailleKeyboard.getCos and fixed cosine bands. All of this
 * state is set once at construction, so shapeNumber gives the same answer on every call.
 */
package dev.sh.sanghun.braille;

public class Triangle {
	
	private Coordinate coordinate1;
	private Coordinate coordinate2;
	private Coordinate coordinate3;
	
	private Coordinate sumVectorElement1;
	private Coordinate sumVectorElement2;
	private Coordinate sumVector;
	
	/**
	 * The reference direction for every direction test: each getCos call measures a vector against
	 * this axis.
	 */
	private Coordinate Xaxis = new Coordinate(1, 0);
	private Coordinate Yaxis = new Coordinate(0, 1);
	
	/**
	 * Side N is the side opposite coordinate N, so this value (1 to 3) names both the longest side
	 * and the vertex with the largest angle.
	 */
	private int longIndex;
	
	private double length1;
	private double length2;
	private double length3;
	
	private double biggestAngleCos;
	private double compareAngleCos;
	
	Triangle(Coordinate coordinate1, Coordinate coordinate2, Coordinate coordinate3) {
		super();
		this.coordinate1 = coordinate1;	// 0
		this.coordinate2 = coordinate2;	// 1
		this.coordinate3 = coordinate3;	// 2
		
		// 세 선분의 길이
		this.length1 = getLength(coordinate2, coordinate3); 
		this.length2 = getLength(coordinate1, coordinate3);
		this.length3 = getLength(coordinate1, coordinate2);
		
		// getLongest always returns 1, 2 or 3, so exactly one of the cosine branches below runs.
		longIndex = getLongest();
		
		// 가장 긴 변의 맞은편 각(가장 큰 각)의 코사인 (코사인 법칙)
		
		if(longIndex == 1)
			biggestAngleCos = (length2*length2 + length3*length3 - length1*length1)/(length2*2*length3);
		
		else if(longIndex == 2)
			biggestAngleCos = (length3*length3 + length1*length1 - length2*length2)/(length3*2*length1);
		
		else if(longIndex == 3)
			biggestAngleCos = (length1*length1 + length2*length2 - length3*length3)/(length1*2*length2);
		
		sumVectors();
	}
	
	public double getLength1() { return length1; }
	public double getLength2() { return length2; }
	public double getLength3() { return length3; }

	public Coordinate getSumVector() { return sumVector; }
	
	// 길이 구하기
	public double getLength(Coordinate A, Coordinate B) {
		return Math.sqrt((A.getX() - B.getX())*(A.getX() - B.getX()) + (A.getY() - B.getY())*(A.getY() - B.getY()));
	}
	
	// 벡터의 합 구하기
	public void sumVectors() {
		// Both vectors start at the vertex opposite the longest side, so their sum is twice the
		// vector from that vertex to the longest side's midpoint. For example, an apex at (0,0)
		// with the other points at (4,0) and (0,4) gives a sum of (4,4).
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
		
		sumVector = new Coordinate(sumVectorElement1.getX() + sumVectorElement2.getX(), sumVectorElement1.getY() + sumVectorElement2.getY()); 
	}
	
	/**
	 * Ties go to the later side: with length1 equal to length2, length2 is then tested against
	 * length3; three equal sides give 3.
	 */
	private int getLongest() {
		int longest;
		
		if(length1 > length2) {
			if(length1 > length3)	longest = 1;
			else					longest = 3;
		}
		
		else {
			if(length2 > length3)	longest = 2;
			else					longest = 3;
		}
		
		return longest;
	}
	
	public int shapeNumber() {
		
		Coordinate D, E;	// D: x성분이 더 큰 변 E: 나머지 변
		
		// Only the first edge is tested. If it is not more horizontal than vertical, the second
		// edge becomes D whatever its own direction.
		if(abs(sumVectorElement1.getX()) > abs(sumVectorElement1.getY())) {
			D = sumVectorElement1;
			E = sumVectorElement2;
		}
		
		else {
			D = sumVectorElement2;
			E = sumVectorElement1;
		}
		
		// 1, 2, 4, 8, 16, 32, 64, 128 (8)
		// 256, 512, 1024, 2048 (4)
		// 4096 (1)
		// 8192, 16384 (2)
		// -1 - 해당안함 (1)
		// 총 16가지
		
		if(is90(biggestAngleCos) && is90(BrailleKeyboard.getCos(Xaxis, E))) {	// 1, 2, 4, 8, 16, 32, 64, 128
			// The quadrant of the sum vector picks the pair of codes, and an E longer than 1.5
			// times D picks the larger one. For D=(10,0) and E=(0,20), the sum is (10,20) and 20 >
			// 15, so the result is 2. A sum with a zero component matches no quadrant and falls
			// through to -1.
			if(sumVector.getX() < 0 && sumVector.getY() < 0)
				return (length(E) > length(D)*1.5 ? 128 : 64);
			else if(sumVector.getX() < 0 && sumVector.getY() > 0)
				return (length(E) > length(D)*1.5 ? 8 : 4);
		
			else if(sumVector.getX() > 0 && sumVector.getY() > 0)
				return (length(E) > length(D)*1.5 ? 2 : 1);
			else if(sumVector.getX() > 0 && sumVector.getY() < 0)
				return (length(E) > length(D)*1.5 ? 32 : 16);
		}
		
		else if(is180(biggestAngleCos)) {	// 4096
			// For nearly collinear points, only the direction from coordinate2 to coordinate1 is
			// checked for being vertical.
			compareAngleCos = BrailleKeyboard.getCos(Xaxis, new Coordinate(coordinate1.getX() - coordinate2.getX(), coordinate1.getY()- coordinate2.getY()));
			
			if(is90(compareAngleCos)) return 4096;
		}
		
		else if(is135(biggestAngleCos)) {	// 256, 512, 1024, 2048
			Coordinate upperVector, lowerVector;
			
			// The edge with negative y becomes upperVector. If the first edge's y is not negative,
			// the second edge is taken as upper without checking it.
			if(sumVectorElement1.getY() < 0) {
				upperVector = sumVectorElement1;
				lowerVector = sumVectorElement2;
			}
			
			else {
				upperVector = sumVectorElement2;
				lowerVector = sumVectorElement1;
			}
			
			compareAngleCos = BrailleKeyboard.getCos(Xaxis, upperVector);
			
			// 256, 512
			if(is90(compareAngleCos)) {
				// The upper edge is vertical, so the lower edge's slant (115–155° or 25–65°)
				// decides between 256 and 512.
				compareAngleCos = BrailleKeyboard.getCos(Xaxis, lowerVector);
				
				if(is115to155(compareAngleCos))	return 256;
				else if(is25to65(compareAngleCos))	return 512;
			}
			
			else if(is25to65(compareAngleCos)) {
				compareAngleCos = BrailleKeyboard.getCos(Xaxis, lowerVector);
				
				if(is90(compareAngleCos))	return 1024;
			}
			
			else if(is115to155(compareAngleCos)) {
				compareAngleCos = BrailleKeyboard.getCos(Xaxis, lowerVector);
				
				if(is90(compareAngleCos))	return 2048;
			}
		}
		
		else {	// 8192, 16384
			// 두 점을 잇는 변이 수직이고, 그 중점에서 나머지 점으로의 방향이 수평인지 검사
			
			// 1-0 , 2
			
			compareAngleCos = BrailleKeyboard.getCos(Xaxis, new Coordinate(coordinate1.getX() - coordinate2.getX(), coordinate1.getY() - coordinate2.getY()));
			
			// When a pair of points forms a vertical segment, the direction from its midpoint to
			// the third point decides the code. About 0° gives 8192 and about 180° gives 16384. If
			// neither matches, the next pair is tried.
			if(is90(compareAngleCos)) {
				compareAngleCos = BrailleKeyboard.getCos(Xaxis, new Coordinate(coordinate3.getX()-(coordinate1.getX()+coordinate2.getX())/2, coordinate3.getY()-(coordinate1.getY()+coordinate2.getY())/2));
				
				if(is0(compareAngleCos))	return 8192;
				else if(is180(compareAngleCos))	return 16384;
			}
			
			// 0-2 , 1
			compareAngleCos = BrailleKeyboard.getCos(Xaxis, new Coordinate(coordinate1.getX() - coordinate3.getX(), coordinate1.getY() - coordinate3.getY()));
			
			if(is90(compareAngleCos)) {
				compareAngleCos = BrailleKeyboard.getCos(Xaxis, new Coordinate(coordinate2.getX()-(coordinate1.getX()+coordinate3.getX())/2, coordinate2.getY()-(coordinate1.getY()+coordinate3.getY())/2));
				
				if(is0(compareAngleCos))	return 8192;
				else if(is180(compareAngleCos))	return 16384;
			}
			
			// 1-2 , 0
			compareAngleCos = BrailleKeyboard.getCos(Xaxis, new Coordinate(coordinate2.getX() - coordinate3.getX(), coordinate2.getY() - coordinate3.getY()));
			
			if(is90(compareAngleCos)) {
				compareAngleCos = BrailleKeyboard.getCos(Xaxis, new Coordinate(coordinate1.getX()-(coordinate2.getX()+coordinate3.getX())/2, coordinate1.getY()-(coordinate2.getY()+coordinate3.getY())/2));
				
				if(is0(compareAngleCos))	return 8192;
				else if(is180(compareAngleCos))	return 16384;
			}
		}
		
		// Reached when no band test matches, including a right angle whose sum vector lies on an
		// axis.
		return -1;
	}
	
	private boolean is0(double cos) {	return (cos > 0.984 && cos <= 1);	}			// 0~10도
	private boolean is45(double cos) {	return (cos > 0.573 && cos < 0.819);	}		// 35~55도
	/**
	 * Cosine cannot tell a direction from its mirror across the x axis, so this band accepts both
	 * upward and downward vectors.
	 */
	private boolean is90(double cos) {	return (cos > -(0.258) && cos < 0.258);	}	// 105~75 (90도±15도)
	private boolean is135(double cos) {	return (cos > -(0.819) && cos < -(0.573));}	// 125~145도
	private boolean is180(double cos) {	return (cos < -(0.939) && cos >= -1);	}	// 160~180도
	private boolean is25to65(double cos) {	return (cos < 0.906 && cos > 0.422);}	// 25~65도
	private boolean is115to155(double cos) {	return (cos > -(0.906) && cos < -(0.422));}	// 115~155도
	
	private double abs(double a) { return (a > 0 ? a : -a); }
	
	private double length(Coordinate coordinate) {	return Math.sqrt(coordinate.getX()*coordinate.getX() + coordinate.getY()*coordinate.getY()); }
}
