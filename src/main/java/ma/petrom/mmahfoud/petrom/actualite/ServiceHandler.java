package ma.petrom.mmahfoud.petrom.actualite;

/**
 * The news screens' name for the one ServiceHandler of the carte package.
 */
public class ServiceHandler extends ma.petrom.mmahfoud.petrom.carte.ServiceHandler {
}
