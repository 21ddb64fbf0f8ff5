package norraria.others;

public class AppConstant {

    /**
     * Facebook permissions by the name the Graph gives them.
     */
    public enum PERMISSIONS {
        PUBLIC_PROFILE("public_profile"),
        PUBLISH_ACTION("publish_actions");

        private final String permission;

        PERMISSIONS(String permission) {
            this.permission = permission;
        }

        public String getPermission() {
            return permission;
        }
    }
}
