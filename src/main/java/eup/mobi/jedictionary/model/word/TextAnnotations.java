package eup.mobi.jedictionary.model.word;

import eup.mobi.jedictionary.model.PointXY;

import java.util.List;

/**
 * One text found in a picture: {"description","boundingPoly":{"vertices":[{"x","y"}]}}. The first
 * annotation of a reply holds the full text.
 */
public class TextAnnotations {
    private String description;
    private BoundingPoly boundingPoly;

    public String getDescription() {
        return description;
    }

    public BoundingPoly getBoundingPoly() {
        return boundingPoly;
    }

    public static class BoundingPoly {
        private List<PointXY> vertices;

        public List<PointXY> getVertices() {
            return vertices;
        }
    }
}
