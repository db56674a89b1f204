package esign;

import com.belretra.x3d.Material2;
import com.belretra.x3d.NodeContainer;

/** Model data. */
final class ModelData {
   /** Model name. */
   String name;
   /** X3D nodes of the model. */
   NodeContainer nodes[];
   /** List of texture names. */
   String[] textureNames;

   Material2 material;

   /**
    * The loader is ignored; every field starts null.
    */
   ModelData(GeometryCache loader) {}
}
